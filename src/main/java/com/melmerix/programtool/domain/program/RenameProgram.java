/*
 * Renames a program in the repository, then builds the renamed Program locally and reports it as
 * the result. The response copies data and index from the request's program, takes the new name,
 * and stamps the current time in milliseconds, instead of reading anything back from the
 * repository.
 */
package com.melmerix.programtool.domain.program;

import com.melmerix.programtool.data.program.Program;
import com.melmerix.programtool.data.program.ProgramRepository;
import com.melmerix.programtool.domain.usecase.common.UseCase;

public class RenameProgram extends UseCase<RenameProgram.RequestValues,RenameProgram.ResponseValue> {

    private final ProgramRepository mProgramRepository;

    public RenameProgram(ProgramRepository programRepository) {
        this.mProgramRepository = programRepository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Passes the original Program, so the repository receives the old name alongside the new
        // one.
        mProgramRepository.reNameProgram(requestValues.getProgram(),requestValues.getNewName());
        // The request's program must be non-null, since getData() and getIndex() are called on it
        // here.
        Program newProgram = new Program(requestValues.getNewName(),
                                        requestValues.getProgram().getData(),
                                        requestValues.getProgram().getIndex(),
                                        System.currentTimeMillis());
        // reNameProgram gives no result, so success is reported once it returns without throwing.
        getUseCaseCallback().onSuccess(new ResponseValue(newProgram));
    }


    public static class RequestValues extends UseCase.RequestValues {

        private final String newName;
        private final Program program;


        public RequestValues(Program program, String newName) {
            this.newName = newName;
            this.program = program;
        }

        public String getNewName() {
            return newName;
        }

        public Program getProgram() {
            return program;
        }
    }

    public static class ResponseValue extends UseCase.ResponseValue {

        private final Program program;

        public ResponseValue(Program program) {
            this.program = program;
        }

        public Program getNewProgram() {
            return program;
        }
    }
}
