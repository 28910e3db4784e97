/*
 * Reads the default display's pixel size and density through an activity and returns them as a
 * ScreenSizeInfo, turned to suit the requested mode.
 */
package com.melmerix.programtool.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class LayoutUtils {
    public static final int SCREEN_LANDSCAPE = 1; // 强制横屏
    public static final int SCREEN_PORTRAIT = 2; // 强制竖屏
    public static final int SCREEN_ANY = 3; // 不强制，自动获取屏幕方向

    /**
     *获取屏幕信息
     * @param activity
     * @param mode  1横屏 2竖屏 3不强制自动获取屏幕方向
     * @return
     */
    public static ScreenSizeInfo screenSizeInfo(Activity activity, int mode) {
        ScreenSizeInfo screenSizeInfo = new ScreenSizeInfo();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Density is copied unchanged in every mode; callers divide pixel sizes by it to get
        // density-independent values.
        screenSizeInfo.density = dm.density;

        // Landscape puts the longer side in width and portrait puts it in height, whatever the
        // current rotation: metrics of 1080 by 1920 give width 1920 and height 1080 in landscape.
        // Any other mode value, not only SCREEN_ANY, keeps the metrics as reported.
        switch (mode) {
            case SCREEN_LANDSCAPE:
                // 强制为横屏
                screenSizeInfo.width = MathUtils.maxInt(dm.widthPixels,dm.heightPixels);
                screenSizeInfo.height = MathUtils.minInt(dm.widthPixels,dm.heightPixels);
                break;
            case SCREEN_PORTRAIT:
                // 强制为竖屏
                screenSizeInfo.height = MathUtils.maxInt(dm.widthPixels,dm.heightPixels);
                screenSizeInfo.width = MathUtils.minInt(dm.widthPixels,dm.heightPixels);
                break;
            default:
                // 自动获取屏幕方向的屏幕信息
                screenSizeInfo.height = dm.heightPixels;
                screenSizeInfo.width = dm.widthPixels;
        }

        return screenSizeInfo;
    }

    public static class ScreenSizeInfo {
        /**
         * 屏幕宽度
         */
        public int width;
        /**
         * 屏幕高度
         */
        public int height;
        /**
         * 屏幕密度缩放系数
         */
        public float density;
    }
}
