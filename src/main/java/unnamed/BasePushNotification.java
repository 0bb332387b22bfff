/*
 * Posts a push message as a system notification; subclasses supply only the extra styling.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

/**
 * A push message's notification: show builds it from the message's title and content with the
 * app's icon, lets the subclass style it (applyBigTextStyle) and posts it, one id per message.
 */
public abstract class BasePushNotification {
    /**
     * Used as both the channel id and its visible name; creating it again on each show leaves an
     * existing channel as it is.
     */
    public static final String CHANNEL = "push";
    /**
     * Static, so ids are shared by all instances, starting at 1; each show posts under a new id,
     * so notifications don't replace one another.
     */
    public static int nextId = 1;
    public final Context context;
    public final PushNotificationBuilder pushNotificationBuilder;

    public BasePushNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        this.context = context;
        this.pushNotificationBuilder = pushNotificationBuilder;
    }

    public abstract void applyBigTextStyle(Notification.Builder builder, MessageV3 messageV3);

    public Notification show(MessageV3 messageV3) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Notification channels exist from API 26; before that the builder takes no channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(messageV3.getTitle())
                .setContentText(messageV3.getContent())
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true);
        // Styling runs after the common fields, so the subclass can override the title or content.
        applyBigTextStyle(builder, messageV3);
        Notification notification = builder.build();
        // Post-increment: the first notification gets id 1, the next 2.
        manager.notify(nextId++, notification);
        return notification;
    }
}
