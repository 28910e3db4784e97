/*
 * An activity request code, two result codes and the intent extra key for a program. The two
 * result codes differ from each other, so a caller can tell the outcomes apart.
 */
package com.melmerix.programtool.utils;

public class ActivityConstant {
    //----------------RequestCode-------------------------------------------
    /**
     * 编辑程序
     */
    public static final int REQUEST_CODE_EDIT_PROGRAM = 1001;
    //---------------ResultCode--------------------------------------------
    /**
     * 完成
     */
    public static final int RESULT_CODE_DONE = 101;
    /**
     * 取消
     */
    public static final int RESULT_CODE_CANCEL = 102;
    //-------------Intent key---------------------------------------
    public static final String KEY_PROGRAM = "program";

}
