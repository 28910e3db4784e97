/*
 * Fetches one program by name and turns the repository's callback into the use case's result: the
 * loaded Program wrapped in a ResponseValue, or a DataNotAvailableError when the repository
 * reports none. Nothing is returned directly, so the outcome reaches the use-case callback only
 * when the repository calls back.
 */
package com.melmerix.programtool.domain.program;

import com.melmerix.programtool.data.program.Program;
import com.melmerix.programtool.data.program.ProgramDataSource;
import com.melmerix.programtool.data.program.ProgramRepository;
import com.melmerix.programtool.domain.usecase.common.UseCase;
import com.melmerix.programtool.domain.usecase.error.DataNotAvailableError;

public class GetProgram extends UseCase<GetProgram.RequestValues,GetProgram.ResponseValue> {

    private final ProgramRepository mProgramRepository;

    public GetProgram(ProgramRepository programRepository) {
        this.mProgramRepository = programRepository;
    }

    @Override
    protected void executeUseCase(final RequestValues requestValues) {
        mProgramRepository.getProgram(requestValues.getProgramName(),new ProgramDataSource.GetProgramCallback() {
            @Override
            public void onProgramLoad(Program program) {
                // The Program is passed on unchanged inside the response.
                getUseCaseCallback().onSuccess(new ResponseValue(program));
            }

            @Override
            public void onDataNotAvailable() {
                // The repository gives no reason here, so the error carries no message.
                getUseCaseCallback().onError(new DataNotAvailableError());
            }
        });
    }


    /**
     * Name of the program to look up, passed straight to getProgram on the repository.
     */
    public static class RequestValues extends UseCase.RequestValues {

        private final String programName;

        public RequestValues(String programName) {
            this.programName = programName;
        }

        public String getProgramName() {
            return programName;
        }
    }


    public static class ResponseValue extends UseCase.ResponseValue {

        private final Program program;

        public ResponseValue(Program program) {
            this.program = program;
        }

        public Program getProgram() {
            return program;
        }
    }
}
