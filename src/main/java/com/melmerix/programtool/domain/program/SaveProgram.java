/*
 * Saves a program through the repository and maps each of the repository's three callback outcomes
 * onto the use case: a saved program gives an empty ResponseValue, a failed save an OperateFail,
 * and missing data a DataNotAvailableError.
 */
package com.melmerix.programtool.domain.program;

import com.melmerix.programtool.data.program.Program;
import com.melmerix.programtool.data.program.ProgramDataSource;
import com.melmerix.programtool.data.program.ProgramRepository;
import com.melmerix.programtool.domain.usecase.common.UseCase;
import com.melmerix.programtool.domain.usecase.error.DataNotAvailableError;
import com.melmerix.programtool.domain.usecase.error.OperateFail;

public class SaveProgram extends UseCase<SaveProgram.RequestValues,SaveProgram.ResponseValue> {

    private final ProgramRepository mProgramRepository;

    public SaveProgram(ProgramRepository programRepository) {
        this.mProgramRepository = programRepository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        mProgramRepository.saveProgram(requestValues.getProgram(), new ProgramDataSource.SaveProgramCallback() {
            @Override
            public void onProgramSave() {
                getUseCaseCallback().onSuccess(new ResponseValue());
            }

            @Override
            public void onSaveFailed() {
                // The message is OperateFail.ERROR_DATA_FOR_PROGRAM_SAVE, so callers can tell this
                // case from DataNotAvailableError by type and from other OperateFail cases by
                // getMessage().
                getUseCaseCallback().onError(OperateFail.saveProgramFailed());
            }

            @Override
            public void onDataNotAvailable() {
                getUseCaseCallback().onError(new DataNotAvailableError());
            }
        });
    }


    /**
     * The whole Program goes to saveProgram unchanged; this class reads none of its fields.
     */
    public static class RequestValues extends UseCase.RequestValues {

        private final Program program;

        public RequestValues(Program program) {
            this.program = program;
        }

        public Program getProgram() {
            return program;
        }
    }


    public static class ResponseValue extends UseCase.ResponseValue {

    }

}
