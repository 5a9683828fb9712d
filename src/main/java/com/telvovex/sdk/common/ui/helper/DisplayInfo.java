/*
 * Caches one snapshot of the display's pixel size, densities and orientation, read from the
 * context's DisplayMetrics. The constructor reconciles the measured orientation with the
 * nox_is_land boolean resource and swaps width and height when they disagree, so callers see
 * dimensions that match that resource. getInstance builds the snapshot lazily and reuses it, and
 * refresh discards it and rebuilds it from a new context.
 */
package com.telvovex.sdk.common.ui.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.telvovex.sdk.utils.Logger;
import com.telvovex.sdk.utils.ResourceUtils;

public class DisplayInfo {
    /**
     * Shared snapshot that stays until refresh replaces it, so later getInstance calls ignore
     * their context argument.
     */
    private static DisplayInfo instance;

    public float density;

    public int densityDpi;

    public int height;

    public float scaledDensity;

    private static final String TAG = DisplayInfo.class.getName();

    public int width;

    public int orientation;

    private DisplayInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.width = metrics.widthPixels;
        this.height = metrics.heightPixels;
        this.densityDpi = metrics.densityDpi;
        this.density = metrics.density;
        this.scaledDensity = metrics.scaledDensity;
        //实时获得Orientation
        this.orientation = height > width ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        //资源文件中强制定义的横竖屏
        boolean isLand = context.getResources().getBoolean(ResourceUtils.getBoolId(context,"nox_is_land"));
        //手机屏幕方向与窗口系统的实时Orientation相反时，交换宽高
        if (!((isLand && orientation == Configuration.ORIENTATION_LANDSCAPE) || (!isLand && orientation == Configuration.ORIENTATION_PORTRAIT))) {
            // Example: metrics of 1080x1920 measure as portrait, but with nox_is_land true the
            // fields become width 1920 and height 1080, and the recomputation below gives
            // landscape.
            this.width = metrics.heightPixels;
            this.height = metrics.widthPixels;
            // Reads the already swapped fields; a square display (height equal to width) is
            // classed landscape both here and in the first test.
            this.orientation = height <= width ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        }
    }

    public static DisplayInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DisplayInfo(context);
        }
        return instance;
    }

    public static DisplayInfo refresh(Context context) {
        if (instance != null) {
            instance = null;
        }
        return getInstance(context);
    }

    /**
     * Compares every field, the floats with exact ==, and any object that is not a DisplayInfo,
     * null included, is unequal.
     */
    public boolean equals(Object obj) {
        if (obj instanceof DisplayInfo) {
            DisplayInfo di = (DisplayInfo) obj;
            return (di.densityDpi == this.densityDpi) &&
                    (di.scaledDensity == this.scaledDensity) && (
                    di.density == this.density) &&
                    (di.height == this.height) &&
                    (di.orientation == this.orientation) &&
                    (di.width == this.width);
        }
        return false;
    }

    /**
     * Each call also writes the built string to the log.
     */
    public String toString() {
        String text = "{\"screenWidth\":" + width + ",\"screenHeight\":" + height +
                ",\"densityDpi\":" + densityDpi + ",\"scale\":" + density +
                ",\"fontScale\":" + scaledDensity +
                ",\"screenOrientation\":" + orientation +
                ",\"SCREEN_ORIENTATION_VERTICAL\":" + Configuration.ORIENTATION_PORTRAIT +
                ",\"SCREEN_ORIENTATION_HORIZONTAL\":" + Configuration.ORIENTATION_LANDSCAPE + "}";
        Logger.log(TAG, text);
        return text;
    }
}
