/*
 * Loads the full program list through the repository's callback and maps the outcome onto the use
 * case: the list in a ResponseValue on success, a DataNotAvailableError otherwise.
 */
package com.melmerix.programtool.domain.program;

import com.melmerix.programtool.data.program.Program;
import com.melmerix.programtool.data.program.ProgramDataSource;
import com.melmerix.programtool.data.program.ProgramRepository;
import com.melmerix.programtool.domain.usecase.common.UseCase;
import com.melmerix.programtool.domain.usecase.error.DataNotAvailableError;

import java.util.List;

public class GetPrograms extends UseCase<GetPrograms.RequestValues,GetPrograms.ResponseValue>{

    private final ProgramRepository mProgramRepository;

    public GetPrograms(ProgramRepository programRepository) {
        mProgramRepository = programRepository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // requestValues is not read; loadPrograms takes only the callback, so every call asks for
        // the whole list.
        mProgramRepository.loadPrograms(new ProgramDataSource.LoadProgramCallBack() {
            @Override
            public void onProgramsLoad(List<Program> programs) {
                // The list reference is wrapped as-is, so getPrograms() hands the caller the same
                // list object the repository delivered.
                getUseCaseCallback().onSuccess(new ResponseValue(programs));
            }

            @Override
            public void onDataNotAvailable() {
                getUseCaseCallback().onError(new DataNotAvailableError());
            }
        });
    }

    /**
     * Carries nothing; it exists only to fill the UseCase type parameter.
     */
    public static class RequestValues extends UseCase.RequestValues {
    }


    public static class ResponseValue extends UseCase.ResponseValue {

        private final List<Program> programs;

        public ResponseValue(List<Program> programs) {
            this.programs = programs;
        }

        public List<Program> getPrograms() {
            return programs;
        }
    }

}
