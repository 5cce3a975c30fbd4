/*
 * Shares static fields across the app and converts display sizes using the system Resources
 * metrics, which describe the whole device screen rather than any one window.
 */
package com.lanronia.recipes.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class DisplayUtils {

    public static int selectedPosition = -1;
    public static int previousPosition = -1;
    public static int currentPosition = -1;
    public static Bitmap cachedBitmap;
    public static ArrayList<String> recentItems = new ArrayList<>();
    public static boolean loaded = false;

    public static  boolean enabled = true;

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * The cast truncates toward zero: 320 dp at density 2.625 gives 840 px, and at density 1.5
     * gives 480 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
