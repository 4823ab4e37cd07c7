/*
 * Handles incoming Firebase data messages that carry a job_id. While the app has a foreground
 * process, the id goes straight to DialogActivity; otherwise a notification is posted, and tapping
 * it opens MainActivity with the id on top of a rebuilt back stack. Messages with no data, or with
 * a missing or empty job_id, are only logged.
 */
package com.pelleria.gettweak.fcm;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelleria.gettweak.R;
import com.pelleria.gettweak.activity.DialogActivity;
import com.pelleria.gettweak.activity.MainActivity;

import java.util.Iterator;
import java.util.List;

/**
 * Silences deprecation warnings for the whole class, which covers the single-argument
 * NotificationCompat.Builder constructor used below.
 */
@SuppressWarnings("deprecation")
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Only the data map is read, so a message whose data map is empty does nothing here.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        /** gather payload */
        if (remoteMessage != null && remoteMessage.getData().size() > 0) {

            /** first of all we check if the app is on foreground */
            if (isAppOnForeground(this)) {

                // Both branches need a non-empty job_id; without one, the message is logged and
                // dropped.
                if (remoteMessage.getData().get("job_id") == null || remoteMessage.getData().get("job_id").length() < 1) {
                    Log.e("FCM", "notif gabim");
                } else {
                    /** passing jobId to DialogActivity */
                    Log.e("FCM", "isAppOnForeground");
                    String job_id = remoteMessage.getData().get("job_id");
                    Intent resultIntent = new Intent(this, DialogActivity.class);
                    resultIntent.putExtra("jobId", job_id);
                    resultIntent.putExtra("isAppOnForeground", true);
                    // NEW_TASK is needed because startActivity is called from a service, not from
                    // an activity.
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(resultIntent);
                }

            } else {

                /** app not on foreground. Create notification */
                if (remoteMessage.getData().get("job_id") == null || remoteMessage.getData().get("job_id").length() < 1)
                    Log.e("FCM", "notif gabim");
                else
                    sendNotification(remoteMessage);
            }
        }
    }

    /**
     * Shows a notification that opens MainActivity with the job id.
     */
    void sendNotification(RemoteMessage remoteMessage) {

        try {

            // Title and body are read from the data payload and fall back to fixed texts when they
            // are missing or empty.
            String title = remoteMessage.getData().get("title");
            String alertMessage = remoteMessage.getData().get("body");

            String job_id = remoteMessage.getData().get("job_id");
            Log.e("FCM", "job_id::" + job_id);

            // setVibrate alternates off and on durations starting with off: here no delay, then
            // 500 ms of vibration.
            long[] pattern = {0, 500};
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
            // getNotificationIcon also sets the accent colour on the builder before returning the
            // icon.
            mBuilder.setSmallIcon(getNotificationIcon(mBuilder));

            if (title == null || title.equalsIgnoreCase("")) {
                title = "Tweak";
            }
            mBuilder.setContentTitle(title);
            if (alertMessage == null || alertMessage.equalsIgnoreCase("")) {
                alertMessage = "Your photo is ready";
            }
            mBuilder.setContentText(alertMessage);
            mBuilder.setOngoing(false);
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            mBuilder.setVibrate(pattern);
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // Auto-cancel removes the notification from the shade once it is tapped.
            mBuilder.setAutoCancel(true);

            /** Creates an explicit intent for an Activity in your app */
            Intent resultIntent = new Intent(this, MainActivity.class).setAction(Intent.ACTION_VIEW).putExtra("jobId", job_id);
            resultIntent.putExtra("isFromNotify", true);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            // Adds the parent activities declared for MainActivity, so pressing Back from the
            // opened screen walks that stack instead of leaving the app.
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
            // PendingIntent whose extras are replaced each time, so a tap always delivers the
            // latest job_id.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            // Posting under a fixed id means each new notification replaces the previous one
            // rather than stacking.
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            /** mId allows you to update the notification later on. */
            mNotificationManager.notify(10, mBuilder.build());
        } catch (Exception e) {
            // Any failure while building or posting is printed and dropped, so it never reaches
            // onMessageReceived.
            e.printStackTrace();
        }
    }


    /**
     * Returns the same icon on every API level; from Lollipop on it also sets the accent colour to
     * 0, which as an ARGB value is fully transparent.
     */
    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = 0;
            notificationBuilder.setColor(color);
            return R.mipmap.app_icon;
        }
        return R.mipmap.app_icon;
    }

    /** method to check if the app is running on foreground */
    private boolean isAppOnForeground(Context context) {
        // A null process list counts as background. Only a process whose name equals the package
        // name exactly can match, so a separate process such as "pkg:remote" does not count.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
