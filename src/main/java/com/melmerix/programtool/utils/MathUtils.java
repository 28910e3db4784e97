/*
 * Integer max and min; equal inputs give that same value.
 */
package com.melmerix.programtool.utils;

public class MathUtils {
    public static int maxInt(int int1, int int2) {
        return int1 <= int2 ? int2 : int1;
    }

    public static int minInt(int int1, int int2) {
        return int1 >= int2 ? int2 : int1;
    }
}
