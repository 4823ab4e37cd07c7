/*
 * Stores the app's flags, counters, dates and per-job retry values in one SharedPreferences file
 * as static get/put pairs. Each pair reads and writes the same key constant, and each getter
 * returns a fixed default when the key was never written. initSharedPreferences must run before
 * any other method, because every accessor goes through the static prefs field. Writes use
 * apply(), which updates the in-memory values at once and writes the file to disk in the
 * background.
 */
package com.pelleria.gettweak.utilitys;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {


    /**
     * Each getter and setter uses the same constant, so changing one of these strings leaves
     * values saved under the old key unreadable.
     */
    public static String NOT_FIRST_TIME_IN_APP = "not_first_time_in_app";
    public static String FIRST_TIME_IN_TUTORIAL = "first_time_in_tutorial";
    public static String COLOR_BRUSH_USED_BEFORE = "color_brush_used_before";
    public static String RESIZE_BRUSH_USED_BEFORE = "resize_brush_used_before";
    public static String REJECT_COUNT = "reject_count";
    public static String BANN_DATE = "bann_date";
    public static String FIRST_TIME_DATE = "first_time_date";
    public static String FIRST_TIME_BUY = "first_time_buy";
    public static String LAST_ACCESS_TIME_DATE = "last_access_time_date";
    public static String DATE_24H_CHECKER = "date_24h_checker";
    public static String ARE_PREVIEWS_BUY = "are_previews_buy";
    /**
     * This is a prefix, not a full key: job id "42" is stored under "job_42", so each job gets its
     * own entry.
     */
    public static String JOB_RETRIES = "job_";


    /**
     * Stays null until initSharedPreferences runs, so any accessor called before that throws a
     * NullPointerException.
     */
    public static SharedPreferences prefs;

    /**
     * The file is named after the package name and opened in private mode, so repeated calls open
     * the same store.
     */
    public static void initSharedPreferences(Context ctx) {
        prefs = ctx.getSharedPreferences(
                ctx.getPackageName(), Context.MODE_PRIVATE);
    }


    public static void notFirstTimeInApp(boolean isNotFirstTime) {
        prefs.edit().putBoolean(NOT_FIRST_TIME_IN_APP, isNotFirstTime).apply();
    }

    public static boolean isNotFirstTimeInApp() {
        return prefs.getBoolean(NOT_FIRST_TIME_IN_APP, false);
    }

    public static void firstTimeInTutorial(boolean isFirstTime) {
        prefs.edit().putBoolean(FIRST_TIME_IN_TUTORIAL, isFirstTime).apply();
    }

    /**
     * The default is true, unlike most flags here, so a fresh install counts as being in the
     * tutorial for the first time.
     */
    public static boolean isFirstTimeInTutorial() {
        return prefs.getBoolean(FIRST_TIME_IN_TUTORIAL, true);
    }

    public static void putIsColorBrushUsedBefore(boolean isColorBrushUsedBefore  ) {
        prefs.edit().putBoolean(COLOR_BRUSH_USED_BEFORE, isColorBrushUsedBefore ).apply();
    }

    public static boolean isColorBrushUsedBefore() {
        return prefs.getBoolean(COLOR_BRUSH_USED_BEFORE, false);
    }


    public static void putIsResizeBrushUsedBefore(boolean isResizeBrushUsedBefore  ) {
        prefs.edit().putBoolean(RESIZE_BRUSH_USED_BEFORE, isResizeBrushUsedBefore ).apply();
    }


    public static boolean isResizeBrushUsedBefore() {
        return prefs.getBoolean(RESIZE_BRUSH_USED_BEFORE, false);
    }

    public static void putArePreviewsBuy(boolean isFirstTime  ) {
        prefs.edit().putBoolean(ARE_PREVIEWS_BUY, isFirstTime ).apply();
    }

    public static boolean arePreviewsBuy() {
        return prefs.getBoolean(ARE_PREVIEWS_BUY, false);
    }

    public static void putRejectBalance(int rejectCount  ) {
        prefs.edit().putInt(REJECT_COUNT, rejectCount ).apply();
    }

    public static int getRejectBalance() {
        return prefs.getInt(REJECT_COUNT,0);
    }

    /**
     * The retry count is stored as a String, so callers must parse it and must pass the same
     * job_id to read it back.
     */
    public static void putJobRetries(String numberRetries , String job_id) {
        prefs.edit().putString(JOB_RETRIES + job_id, numberRetries ).apply();
    }

    /**
     * Returns "" both when no value was ever saved for this job and after removeJobRetries.
     */
    public static String getJobRetries(String job_id) {
        return prefs.getString(JOB_RETRIES + job_id,"");
    }

    public static void putBannDate(String bannDate  ) {
        prefs.edit().putString(BANN_DATE, bannDate ).apply();
    }

    public static String getBannDate() {
        return prefs.getString(BANN_DATE,"");
    }

    public static void put24hChecker(long checker24h  ) {
        prefs.edit().putLong(DATE_24H_CHECKER, checker24h ).apply();
    }

    /**
     * Returns 0 when no value has been stored yet.
     */
    public static long get24hChecker() {
        return prefs.getLong(DATE_24H_CHECKER,0);
    }

    public static void putFirstTimeDate(String firstTimeDate  ) {
        prefs.edit().putString(FIRST_TIME_DATE, firstTimeDate ).apply();
    }

    public static String getFirstTimeDate() {
        return prefs.getString(FIRST_TIME_DATE,"");
    }

    public static void putIsFirstTimeBuy(boolean isFirstTimeBuy  ) {
        prefs.edit().putBoolean(FIRST_TIME_BUY, isFirstTimeBuy ).apply();
    }

    /**
     * Defaults to true until putIsFirstTimeBuy(false) is called.
     */
    public static boolean isFirstTimeBuy() {
        return prefs.getBoolean(FIRST_TIME_BUY,true);
    }

    public static void putLastAccessTimeDate(String lastAccess  ) {
        prefs.edit().putString(LAST_ACCESS_TIME_DATE , lastAccess ).apply();
    }

    public static String getLastAccessTimeDate() {
        return prefs.getString(LAST_ACCESS_TIME_DATE,"");
    }

    /**
     * Deletes the "job_" + job_id entry, so the next getJobRetries returns "".
     */
    public static void removeJobRetries(String job_id){ prefs.edit().remove(JOB_RETRIES + job_id ).apply();}

}
