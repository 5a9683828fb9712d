/*
 * Resolves resource ids at run time from a type and a name through Resources.getIdentifier,
 * searched in the package of the given context. Every public method is the shared lookup with a
 * fixed resource type, so callers can name layouts, views and strings as text.
 */
package com.telvovex.sdk.utils;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the context's package (0 when there is none).
 */
public class ResourceUtils {
    private static int get(Context context, String type, String name) {
        // getIdentifier gives 0 for an unknown name, and that 0 goes back unchanged; for example,
        // getString with 0 throws Resources.NotFoundException, and findViewById with 0 finds
        // nothing.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return get(context, "id", name);
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, "layout", name);
    }

    public static int getStringId(Context context, String name) {
        return get(context, "string", name);
    }

    public static int getDrawableId(Context context, String name) {
        return get(context, "drawable", name);
    }

    public static int getDimenId(Context context, String name) {
        return get(context, "dimen", name);
    }

    public static int getIntegerId(Context context, String name) {
        return get(context, "integer", name);
    }

    public static int getBoolId(Context context, String name) {
        return get(context, "bool", name);
    }

    public static int getStyleId(Context context, String name) {
        return get(context, "style", name);
    }
}
