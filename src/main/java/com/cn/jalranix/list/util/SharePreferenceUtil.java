/*
 * Keeps one shared wrapper over the default SharedPreferences for storing and reading int values
 * under keys chosen by the caller; commit writes each value synchronously.
 */
package com.cn.jalranix.list.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePreferenceUtil {
    public Context context;
    public SharedPreferences sharedPreferences;
    public static SharePreferenceUtil sharePreferenceUtil = null;

    private SharePreferenceUtil(Context context) {
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharePreferenceUtil getInstance(Context context) {
        if (sharePreferenceUtil == null) {
            // The application context is stored, so the instance is not tied to the first caller's
            // Activity.
            sharePreferenceUtil = new SharePreferenceUtil(context.getApplicationContext());
        }
        return sharePreferenceUtil;
    }

    public void saveValue(String flag, int value) {
        sharedPreferences.edit().putInt(flag, value).commit();
    }

    public int getValue(String flag) {
        // A key that was never saved reads as 1, not 0.
        return sharedPreferences.getInt(flag, 1);
    }

}
