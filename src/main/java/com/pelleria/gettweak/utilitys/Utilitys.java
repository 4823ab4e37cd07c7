package com.pelleria.gettweak.utilitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.pelleria.gettweak.activity.Preview;

/**
 * Screen size, toasts, logging and the screens that several places open.
 */
public class Utilitys {
    public static int screenWidth;
    public static int screenHeight;

    public static void initScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Opens the app's page in the system settings, where a permission denied for good can be given.
     */
    public static void startInstalledAppDetailsActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Opens Preview for the job. Both callers are in download callbacks, so newTask lets a plain
     * Context start it as well.
     */
    public static void startPreviewActivity(Context context, boolean newTask, int jobId) {
        Intent intent = new Intent(context, Preview.class);
        intent.putExtra("JobId", jobId);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void logInfo(String message) {
        Log.i("GetTweak", message);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static float convertDpToPx(int dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
