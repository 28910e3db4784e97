package com.melmerix.programtool.data.program;

import java.util.Comparator;

/**
 * Orders the lower index first. It returns 0 when right is the placeholder or when left's index is
 * not lower.
 */
public class ProgramIndexComparator implements Comparator<Program> {

    public int compare(Program left, Program right) {
        if (!right.isEmptyProgram() && left.getIndex() < right.getIndex()) {
            return -1;
        }
        return 0;
    }
}
