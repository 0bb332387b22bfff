/*
 * Attaches a big-text style to a notification builder so that the expanded notification shows the
 * push message's title and its full content.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

/**
 * Push notification that shows the message title and content in a
 * {@link Notification.BigTextStyle}.
 */
public class BigTextNotificationBuilder extends BasePushNotification {

    public BigTextNotificationBuilder(
            Context mContext, PushNotificationBuilder mPushNotificationBuilder) {
        super(mContext, mPushNotificationBuilder);
    }

    @Override
    public void applyBigTextStyle(Notification.Builder builder, MessageV3 messageV3) {
        // When MinSdkChecker reports no support, no style is set and the builder keeps whatever
        // style it already had.
        if (MinSdkChecker.isSupportNotificationBuild()) {
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.setBigContentTitle(messageV3.getTitle());
            bigTextStyle.bigText(messageV3.getContent());
            builder.setStyle(bigTextStyle);
        }
    }
}
