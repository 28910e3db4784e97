package com.melmerix.programtool.data.program;

import java.util.Comparator;

/**
 * Orders newer editDate first and older after it. It returns 0 for equal dates and whenever one
 * side is the placeholder program, so the placeholder keeps its place at the front.
 */
public class ProgramEditDateComparetor implements Comparator<Program> {
    @Override
    public int compare(Program left, Program right) {
        if (!right.isEmptyProgram() && left.getEditDate() > right.getEditDate()) {
            return -1;
        }
        if (!left.isEmptyProgram() && left.getEditDate() < right.getEditDate()) {
            return 1;
        }
        return 0;
    }
}
