/*
 * Counts app launches in the default SharedPreferences and decides when to ask for a rating.
 * isShouldShowRating adds one on each call until the count reaches MAX_APP_RUNS_TIMES. It then
 * returns true on every call, without counting, until saveIsHasRated stores the rated flag; after
 * that, counting resumes and it returns false.
 */
package com.cn.jalranix.list.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Rating {
    private static final String IS_HAS_RATED = "is_has_rated";
    private static final String APP_RUNS_TIMES = "app_runs_times";
    private static final int DEFAULT_APP_RUNS_TIMES = 0;
    private final SharedPreferences mSharedPreferences;
    private static Rating mRating;
    private static int MAX_APP_RUNS_TIMES = 4;

    public static Rating getInstance(Context context) {
        if (mRating == null) {
            mRating = new Rating(context);
        }
        return mRating;
    }

    private Rating(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getRunTime() {
        return mSharedPreferences.getInt(APP_RUNS_TIMES, DEFAULT_APP_RUNS_TIMES);
    }

    public void increaseRunTime() {
        mSharedPreferences.edit().putInt(APP_RUNS_TIMES, getRunTime() + 1).commit();
    }

    public boolean isHasRated() {
        return mSharedPreferences.getBoolean(IS_HAS_RATED, false);
    }

    public void saveIsHasRated() {
        increaseRunTime();
        mSharedPreferences.edit().putBoolean(IS_HAS_RATED, true).commit();
    }

    /**
     * With MAX_APP_RUNS_TIMES at 4, calls at counts 0 to 3 raise the count and return false; the
     * fifth call sees 4 and returns true if the app is not yet rated.
     */
    public boolean isShouldShowRating() {
        boolean isShouldShow = false;
        if (getRunTime() < MAX_APP_RUNS_TIMES) {
            increaseRunTime();
        } else {
            if (!isHasRated()) {
                isShouldShow = true;
            } else {
                increaseRunTime();
            }
        }
        return isShouldShow;
    }
}
