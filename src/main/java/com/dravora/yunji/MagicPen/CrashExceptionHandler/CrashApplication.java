/*
 * Runs at process start: onCreate gets a CrashException from CrashException.getInstances() and
 * initializes it with the application context before any activity starts.
 */
package com.dravora.yunji.MagicPen.CrashExceptionHandler;

import android.app.Application;

public class CrashApplication extends Application {
    private static CrashException instance;
    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println(111111);
        CrashException crashHandler = CrashException.getInstances();
        crashHandler.Init(getApplicationContext());
    }




}
