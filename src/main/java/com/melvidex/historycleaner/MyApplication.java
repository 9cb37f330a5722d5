/*
 * Stores the application Context in Globals at startup, so the static resource helpers there can
 * work.
 */
package com.melvidex.historycleaner;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Globals.appContext = getApplicationContext();
    }
}
