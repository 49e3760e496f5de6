package com.lorlatra.common.dbtprivacy;

import android.content.Context;

/**
 * Looks up resources by name and type in the app's package; a name the app does not define is
 * answered as absent.
 */
public class ResourceUtil {

    /**
     * This is true for any resource the package defines under that name and type.
     */
    public static boolean hasResource(Context context, ResourceRef ref) {
        return getResourceId(context, ref) != 0;
    }

    /**
     * 返回资源 id，未定义时为 0
     */
    public static int getResourceId(Context context, ResourceRef ref) {
        // The lookup by name happens at runtime, so a renamed or stripped resource is only noticed
        // here.
        return context.getResources().getIdentifier(ref.name, ref.type, context.getPackageName());
    }

    public static String getStringValue(Context context, ResourceRef ref) {
        // getString and getInteger throw Resources.NotFoundException for id 0, so check
        // hasResource before either.
        return context.getResources().getString(getResourceId(context, ref));
    }

    public static int getIntValue(Context context, ResourceRef ref) {
        return context.getResources().getInteger(getResourceId(context, ref));
    }

    /**
     * 资源名与类型（如 "string"、"layout"、"integer"）
     */
    public static class ResourceRef {
        final String name;
        final String type;

        public ResourceRef(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }
}
