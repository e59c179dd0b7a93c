/*
 * Shows short toasts through the application context, so it works only after
 * BaseApplication.onCreate has run.
 */
package com.ralnevio.lehuishenzhou.core.ui;

import android.widget.Toast;

import com.ralnevio.lehuishenzhou.base.BaseApplication;

public class ViewInject {
    public static void toast(String msg) {
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
