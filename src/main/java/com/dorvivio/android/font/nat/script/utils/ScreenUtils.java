/*
 * Returns the current display width in pixels from the context's resources; the dialogs use it to
 * size their windows.
 */
package com.dorvivio.android.font.nat.script.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int getScreenWidth(Context context){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
