/*
 * Builds absolute paths for stored programs under the app's internal files directory, with a data
 * folder for .pgm files and a script folder for .py files. For example, the name "Program_3" gives
 * <filesDir>/lbkj/program/data/Program_3.pgm and <filesDir>/lbkj/program/script/Program_3.py.
 */
package com.melmerix.programtool.data;

import android.content.Context;

public class ProgramLocalConstant {

    public static final String PROGRAM_LOCAL_FIRST_DIR_PATH = "/lbkj";

    public static final String PROGRAM_LOCAL_DIR_PATH = "/program";

    public static final String PROGRAM_LOCAL_DATA_PATH = "/data/";

    public static final String PROGRAM_LOCAL_SCRIPT_PATH = "/script/";

    public static final String PROGRAM_LOCAL_DATA_FILE_SUFFIX = ".pgm";

    public static final String PROGRAM_LOCAL_SCRIPT_FILE_SUFFIX = ".py";

    /**
     * The segment constants start with a slash because this root path is joined to them directly.
     */
    public static String getRootPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getProgramDataDirAbsolutePath(Context context) {
        return getRootPath(context) + PROGRAM_LOCAL_FIRST_DIR_PATH + PROGRAM_LOCAL_DIR_PATH + PROGRAM_LOCAL_DATA_PATH;
    }

    /**
     * The name goes in as given; an empty name gives a file called just .pgm.
     */
    public static String getProgramDataFileAbsolutePath(Context context, String name) {
        return getProgramDataDirAbsolutePath(context) + name + PROGRAM_LOCAL_DATA_FILE_SUFFIX;
    }

    public static String getProgramScriptDirAbsolutePath(Context context) {
        return getRootPath(context) + PROGRAM_LOCAL_FIRST_DIR_PATH + PROGRAM_LOCAL_DIR_PATH + PROGRAM_LOCAL_SCRIPT_PATH;
    }

    public static String getProgramScriptFileAbsolutePath(Context context, String name) {
        return getProgramScriptDirAbsolutePath(context) + name + PROGRAM_LOCAL_SCRIPT_FILE_SUFFIX;
    }

}
