package com.melmerix.programtool.data.program;

import java.util.Comparator;

/**
 * Orders the lower index first and the higher after it. It returns 0 for equal indexes, and the
 * placeholder program is never put after another program, so it keeps its place at the front.
 */
public class ProgramIndexComparator implements Comparator<Program> {

    public int compare(Program left, Program right) {
        if (!right.isEmptyProgram() && left.getIndex() < right.getIndex()) {
            return -1;
        }
        if (!left.isEmptyProgram() && left.getIndex() > right.getIndex()) {
            return 1;
        }
        return 0;
    }
}
