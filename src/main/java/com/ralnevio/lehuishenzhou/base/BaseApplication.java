/*
 * Keeps the running Application in a static field for context-free helpers such as ViewInject, and
 * records the screen width once in onCreate; both are unset before that.
 */
package com.ralnevio.lehuishenzhou.base;

import android.app.Application;

public class BaseApplication extends Application {
    /** 屏幕宽度（px） */
    public static int a;
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        a = getResources().getDisplayMetrics().widthPixels;
    }
}
