/*
 * Application subclass whose onCreate only runs the platform's own startup.
 */
package com.melmerix.programtool.application;

import android.app.Application;

public class HiiBotApplication extends Application {

    public void onCreate() {
        super.onCreate();
    }

    private void initLogger() {
    }
}
