/*
 * Screen-size helpers: a rounds dp times density to the nearest pixel, so 200 dp at density 1.5
 * gives 300; c returns 0 when the system status-bar dimension is absent.
 */
package com.ralnevio.lehuishenzhou.core.utils;

import android.content.Context;

public class DensityUtils {
    /** dp 转 px */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 状态栏高度 */
    public static int c(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
