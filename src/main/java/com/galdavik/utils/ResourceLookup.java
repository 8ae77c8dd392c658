package com.galdavik.utils;

import android.content.Context;

/** Resource ids looked up by name in the app's package (0 when there is none). */
public final class ResourceLookup {
    private ResourceLookup() {
    }

    public static int getStyleId(Context context, String name) {
        return lookup(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return lookup(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return lookup(context, name, "id");
    }

    private static int lookup(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
