/*
 * Resolves layout, drawable and view IDs by name in the context's own package; getIdentifier
 * returns 0 for an unknown name.
 */
package com.bralerex.master.Utils;

import android.content.Context;

/**
 * Looks up resource identifiers by name in the application package.
 */
public class ResourceIds {

    public static int getLayoutId(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static int getViewId(Context context, String viewName) {
        return context.getResources().getIdentifier(viewName, "id", context.getPackageName());
    }
}
