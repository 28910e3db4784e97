/*
 * Holds dimensionless float ratios for sizing screen elements, grouped into nested classes by
 * screen area: common title parts, the program manage screen, the resource dialog and program
 * editing. Each value is a plain constant. Fractions such as 1f/12f are float divisions fixed at
 * compile time, here about 0.0833.
 */
package com.melmerix.programtool.application;

public class LayoutConstants {

    public static class Common {
        public static final float View_TitleH_2_ScreenH = 1f/12f;
        public static final float View_Btn_H_2_TitleH = 4f/5f;
        public static final float Text_TitleText_2_TitleH = 0.5f;
    }

    public static class ProgramManage {
        public static final float View_ProgramContainH_2_ScreenH = 5f/12f;
        public static final float Radio_ProgramCountEachLine = 0.65f;
        public static final float View_H2W_ProgramLabel = 4f/3f;
        public static final float View_ProgramImageW_2_ProgramLabelW = 3f/4f;
        public static final float View_ProgramLabelH_2_ContainH = 1.0f/2f;
        public static final float Image_H2W_ProgramImage = 1f;
        public static final float Text_ProgramLabelText_2_ProgramLabelH = 1f/6f;
        /**
         * These two are written as decimals rather than fractions, about 0.4004 and 0.6241.
         */
        public static final float Image_H2W_HomeImage = 0.40039062f;
        public static final float Image_H2W_Arrow = 0.62406015f;
        public static final float View_ArrowW_2_ScreenW = 0.05f;
        public static final float View_HomeImageH_2_ScreenH = 0.5f;
    }

    public static class ResourceDialog {
        public static final float View_DialogH_2_ScreenH = 1f;
        public static final float View_H2W_Dialog = 2f/3f;
        /**
         * 2.595f/6f works out to about 0.4325.
         */
        public static final float View_BroadH_2_DialogH = 2.595f/6f;
        public static final float Image_H2W_Broad = 0.6013865f;
        public static final float Image_H2W_Port = 1f;
        public static final float Image_H2W_Icon = 1f;
        /**
         * 3f/24f is exactly 0.125.
         */
        public static final float View_PortH_2_DialogH = 3f/24f;
        public static final float Margin_Port1L_2_PortW = 2f/10f;
        public static final float Margin_Port2L_2_PortW = 5f/10f;
        public static final float Margin_Port3L_2_PortW = 4.4f/10f;
        public static final float Margin_Port4L_2_PortW = 4f/10f;
        /**
         * Ports 5 to 8 take ports 1 to 4's values in reverse order: 5 reuses 1 (0.2), 6 reuses 4
         * (0.4), 7 reuses 3 (0.44) and 8 reuses 2 (0.5). Editing a value for ports 1 to 4
         * therefore also changes its partner.
         */
        public static final float Margin_Port5R_2_PortW = Margin_Port1L_2_PortW;
        public static final float Margin_Port6R_2_PortW = Margin_Port4L_2_PortW;
        public static final float Margin_Port7R_2_PortW = Margin_Port3L_2_PortW;
        public static final float Margin_Port8R_2_PortW = Margin_Port2L_2_PortW;
        public static final float View_IconContainH_2_DialogH = 0.15f;
        public static final float Margin_IconR_2_IconW = 1.6f/10f;
    }

    public static class ProgramEdit {
        public static final float View_H2W_ControlBtn = 1f;
    }
}
