/*
 * An Error whose message is one of the constants below; each factory pairs a constant with a new
 * instance, so callers can tell cases apart by comparing getMessage() with that constant.
 */
package com.melmerix.programtool.domain.usecase.error;

public class OperateFail extends Error{

    public OperateFail(String detailMessage) {
        super(detailMessage);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

    public static final String ERROR_DATA_FOR_PROGRAM_SAVE   = "save program failed";
    /**
     * SaveProgram returns this when the repository reports onSaveFailed.
     */
    public static OperateFail saveProgramFailed(){return new OperateFail(ERROR_DATA_FOR_PROGRAM_SAVE);}

    public static final String ERROR_WRITE_FILE  = "write file error";
    public static OperateFail writeFileError(){return  new OperateFail(ERROR_WRITE_FILE);}


    @Deprecated
    public static final String ERROR_WRONG_STATUS = "wrong status";
    @Deprecated
    public static OperateFail wrongStatusError(){return  new OperateFail(ERROR_WRONG_STATUS);}


    public static final String ERROR_EMPTY_SCRIPT = "script empty";
    public static OperateFail emptyScript(){return  new OperateFail(ERROR_EMPTY_SCRIPT);}
}
