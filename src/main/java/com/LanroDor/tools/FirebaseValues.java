package com.LanroDor.tools;

import android.content.Context;

/**
 * The app's remote settings. Remote Config can't be had here, so the values ship with the app as
 * string resources named after their keys (res/values/remote_values.xml).
 */
public class FirebaseValues {

    /**
     * Gives the value kept for key, or "" when there is none; never null.
     */
    public static String getValue(String key, Context context) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
