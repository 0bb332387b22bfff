// Stand-in for the Meizu push SDK's notification settings; the app sets none of them.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
