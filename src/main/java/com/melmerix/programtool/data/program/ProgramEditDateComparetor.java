package com.melmerix.programtool.data.program;

import java.util.Comparator;

/**
 * Orders newer editDate first. It returns 0 in every other case, including when right is the
 * placeholder program.
 */
public class ProgramEditDateComparetor implements Comparator<Program> {
    @Override
    public int compare(Program left, Program right) {
        if (!right.isEmptyProgram() && left.getEditDate() > right.getEditDate()) {
            return -1;
        }
        return 0;
    }
}
