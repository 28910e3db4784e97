/*
 * Empty test that accepts null; a string such as " " does not count as empty.
 */
package com.melmerix.programtool.utils;

public class StringUtils {
    /**
     * 字符串是否为空（“”，null）
     */
    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
