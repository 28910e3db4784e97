/*
 * Removes a stored program by name through ProgramRepository and answers with an empty
 * ResponseValue.
 */
package com.melmerix.programtool.domain.program;

import com.melmerix.programtool.data.program.ProgramRepository;
import com.melmerix.programtool.domain.usecase.common.UseCase;

public class DeleteProgram extends UseCase<DeleteProgram.RequestValues,DeleteProgram.ResponseValue> {

    private final ProgramRepository mProgramRepository;

    public DeleteProgram(ProgramRepository programRepository) {
        this.mProgramRepository = programRepository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // deleteProgram returns nothing and takes no callback, so success is reported as soon as
        // it returns; only a thrown exception keeps onSuccess from running.
        this.mProgramRepository.deleteProgram(requestValues.getProgramName());
        getUseCaseCallback().onSuccess(new ResponseValue());
    }


    /**
     * Only the name identifies the program to delete.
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

    }
}
