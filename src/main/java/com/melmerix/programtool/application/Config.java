/*
 * Holds two app-wide constants: a debug flag, set off, and a tag string.
 */
package com.melmerix.programtool.application;

public class Config {

    public static final boolean isDebug = false;

    public static final String APP_TAG = "ProgramTool2";
}
