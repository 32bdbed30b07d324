/*
 * Resolves resource ids by name and type through getIdentifier. UI code can then refer to layouts,
 * views, strings, drawables and styles without compiled R constants. An unknown name gives 0.
 */
package com.soltaza.wrapper.util;

import android.content.Context;

/**
 * 按名称查找资源ID
 */
public class HJGameRhelperUtil {
    private static int getResIDByName(Context context, String name, String type) {
        // Searches the host app's own package, so SDK resources must be merged into it under these
        // exact names.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutResIDByName(Context context, String name) {
        return getResIDByName(context, name, "layout");
    }

    public static int getIdResIDByName(Context context, String name) {
        return getResIDByName(context, name, "id");
    }

    public static int getStringResIDByName(Context context, String name) {
        return getResIDByName(context, name, "string");
    }

    public static int getDrawableResIDByName(Context context, String name) {
        return getResIDByName(context, name, "drawable");
    }

    public static int getStyleResIDByName(Context context, String name) {
        return getResIDByName(context, name, "style");
    }
}
