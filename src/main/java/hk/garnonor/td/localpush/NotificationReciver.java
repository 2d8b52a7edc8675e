/*
 * Builds and posts one notification from the intent's id, title and content extras. The id is both
 * the notification id and the request code of the tap intent. A second broadcast with the same id
 * therefore replaces the earlier notification and, through FLAG_UPDATE_CURRENT, its pending
 * intent.
 */
package hk.garnonor.td.localpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.res.DrawableIds;

/**
 * Posts the local notification scheduled by UnityPlayerActivity.sendNotify; tapping it opens the launcher activity.
 */
public class NotificationReciver extends BroadcastReceiver {
    public static final String CHANNEL_ID = "local_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without an id falls back to 0, so all such notifications replace one another.
        int id = intent.getIntExtra("id", 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a channel is required; creating one that already exists changes
            // nothing, so this runs on every broadcast without harm.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notification", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The extra key coontent must be spelled exactly as it is where the notification is
        // scheduled.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(DrawableIds.m_icon_small_notification)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("coontent"))
                .setAutoCancel(true);
        // When the package has no launcher activity, the notification is shown with no tap action.
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        manager.notify(id, builder.build());
    }
}
