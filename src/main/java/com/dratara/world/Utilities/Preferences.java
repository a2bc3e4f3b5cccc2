package com.dratara.world.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static wrapper around the app's SharedPreferences. Keys are in Constants. Unset values read as
 * "" (String), 0 (int) and false (boolean).
 */
public class Preferences {

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getPreference(Context context, String key) {
        return get(context).getString(key, "");
    }

    public static int getPreference_int(Context context, String key) {
        return get(context).getInt(key, 0);
    }

    public static boolean getPreference_boolean(Context context, String key) {
        return get(context).getBoolean(key, false);
    }

    /**
     * A null value removes the key, so it reads back as "".
     */
    public static void setPreference(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static void setPreference(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static void setPreference_int(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static void removePreference(Context context, String key) {
        get(context).edit().remove(key).apply();
    }
}
