/*
 * Checks two unrelated pieces. First, a notification built from a push message is posted, carrying
 * the message title as its big title and the content as its big text, and a tracking record
 * serializes its fields under snake_case JSON keys. Second, permission descriptions are looked up
 * per permission and change with the isDriver config param.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push notification and tracking record; permission rationales. */
@RunWith(RobolectricTestRunner.class)
public class PushAndPermissionTest {

    @Test
    public void pushMessageShowsBigTextAndTrackingRecordIsJson() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Notification notification = new BigTextNotificationBuilder(app, new PushNotificationBuilder())
                .show(new MessageV3("New order", "Pick up at the north gate, then drive to the station"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // show returns the same object the NotificationManager holds, so it posts the notification
        // as well as building it.
        assertSame(notification, shadowOf(manager).getAllNotifications().get(0));
        assertEquals("New order", notification.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        assertEquals("Pick up at the north gate, then drive to the station", shadowOf(notification).getBigText().toString());

        JSONObject record = new JSONObject(TrackingMessage.newBuilder()
                .setTaskId("t1").setSeqId(null).setPushTimestamp("1700000000").setDeviceId("d9").build().toJsonString());
        assertEquals("t1", record.getString("task_id"));
        // A null seq id is written as an empty string, not dropped and not written as JSON null.
        assertEquals("", record.getString("seq_id"));
        assertEquals("1700000000", record.getString("push_timestamp"));
        assertEquals("d9", record.getString("device_id"));
    }

    @Test
    public void rationaleByPermissionAndDriverMode() {
        AppEnvironment2 env = ServiceLocator.get(ComponentManagerService.class).getAppEnvironment();
        String camera = PermissionDescriptions.getPermissionDesc(env, Manifest.permission.CAMERA);
        assertEquals("“KuaiLaiChe Driver”需要您允许访问相机，以便于拍照上传证件信息、进行人脸验证、司机报备等", camera);
        // Fine and coarse location share one description.
        assertEquals(PermissionDescriptions.getPermissionDesc(env, Manifest.permission.ACCESS_FINE_LOCATION),
                PermissionDescriptions.getPermissionDesc(env, Manifest.permission.ACCESS_COARSE_LOCATION));
        // A permission with no description, such as SEND_SMS, yields an empty string.
        assertEquals("", PermissionDescriptions.getPermissionDesc(env, Manifest.permission.SEND_SMS));

        // The description depends on the isDriver param in the env's config at call time; setting
        // it to false switches the camera text.
        env.getConfig().params.put("isDriver", "false");
        assertEquals("用于图片和视频的拍摄和上传", PermissionDescriptions.getPermissionDesc(env, Manifest.permission.CAMERA));
    }
}
