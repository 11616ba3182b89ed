/*
 * Wraps a Context so that building it registers one notification channel, then builds
 * notifications on that channel. NotificationChannel needs API 26, so an instance may only be made
 * on O or later, which Notification_reciever checks before doing so. getManager fetches the system
 * NotificationManager once and caches it.
 */
package prog412.zad_alsaliheen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;

public class NotificationHelper extends ContextWrapper {
    private NotificationManager manager;
    private static final String notify_channel_id = "prog412.zad_alsaliheen.notify_id";
    private static final String notify_channel_name = "الأعمال والمناسبات";

    public NotificationHelper(Context base) {
        super(base);
        createChannels();
    }

    private void createChannels() {
        NotificationChannel NotifyChanel = new NotificationChannel(
                notify_channel_id,
                notify_channel_name,
                NotificationManager.IMPORTANCE_DEFAULT);
        NotifyChanel.enableLights(true);
        NotifyChanel.enableVibration(true);
        NotifyChanel.setLightColor(Color.GREEN);
        NotifyChanel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        // Registering a channel whose id already exists does not duplicate it, so a helper can be
        // built for each notification.
        getManager().createNotificationChannel(NotifyChanel);

    }

    public NotificationManager getManager() {
        if (manager==null)
        {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }
    public Notification.Builder getChannelNotification(PendingIntent pendingIntent,
                                                       String title, String body)
    {

        // The collapsed text has its newlines turned into spaces and is wrapped in parentheses, so
        // "a\nb" becomes "( a b )"; the expanded style shows the original body.
        String shortBody = body.replace("\n"," ");
        shortBody = "( " + shortBody +" )";
        return new Notification.Builder(getApplicationContext(),notify_channel_id)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(shortBody)
                .setSmallIcon(R.drawable.icon)
                .setStyle(new Notification.BigTextStyle().bigText(body))
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                ;
    }
}
