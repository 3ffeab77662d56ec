package com.selretra.soundsdk.util;

import android.content.Context;

/**
 * SDK自己的SharedPreferences
 */
public final class PreferencesUtils {
    private static final String PREFERENCES_NAME = "sound_sdk";

    private PreferencesUtils() {
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static boolean putString(Context context, String key, String value) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
