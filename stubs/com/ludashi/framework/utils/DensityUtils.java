/*
 * Stand-in for the maker's utility library (com.ludashi.framework.utils), which no registry
 * serves. Written from this project's calls: only the members it uses.
 */
package com.ludashi.framework.utils;

import android.content.Context;

public final class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
