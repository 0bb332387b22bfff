/*
 * Keeps the service endpoints, app id and session key as mutable statics that the three
 * environment methods overwrite together, plus SDK naming constants derived from the build string.
 */
package com.amap.sctx.core;

public class SctxEndpoints {

    /**
     * Only getShareApiBase reads this flag, and none of the environment methods set it.
     */
    public static boolean testEnvironment = false;
    public static String shareApiBase = "https://shareapi.example/";
    public static String pushBase = "https://push-api.example/";
    public static String keepAliveUrl = "https://shareapi.example/v1/push/kpalive";
    public static String wsUrl = "wss://ws-api.example/ws/openapi/driver/sdk";
    public static String appId = "YOUR_APP_ID";
    public static String sessionKey = null;

    private static final String SPLIT_STR = "-";
    /**
     * Keeps the part before the first hyphen, so the build suffix drops out of the tag and log
     * file name.
     */
    public static final String SDK_VERSION = "5.4.7-43383".split(SPLIT_STR)[0];
    public static final String SDK_TAG = "AMAP_SDK_Android_SCTX_" + SDK_VERSION;
    public static final String LOG_FILE_NAME = "log_" + SDK_VERSION;
    public static int maxRetry = 5;

    /**
     * Unlike the other two environment methods, this leaves sessionKey untouched.
     */
    public static void useTestEnvironment() {
        pushBase = "http://push-api.test.example/";
        wsUrl = "ws://ws-api.test.example/ws/openapi/driver/sdk";
        appId = "sctxAppId";
        shareApiBase = "http://shareapi.testing.example/";
        keepAliveUrl = "http://shareapi.testing.example/v1/push/kpalive";
    }

    public static void useOnlineEnvironment() {
        sessionKey = null;
        pushBase = "https://push-api.example/";
        wsUrl = "wss://ws-api.example/ws/openapi/driver/sdk";
        appId = "YOUR_APP_ID";
        shareApiBase = "https://shareapi.example/";
        keepAliveUrl = "https://shareapi.example/v1/push/kpalive";
    }

    public static void usePreEnvironment() {
        sessionKey = null;
        pushBase = "http://push-api.pre.example/";
        wsUrl = "ws://203.0.113.10/ws/openapi/driver/sdk";
        appId = "YOUR_APP_ID";
        shareApiBase = "https://shareapi.pre.example/";
        keepAliveUrl = "https://shareapi.pre.example/v1/push/kpalive";
    }

    public static String getShareApiBase() {
        // Without the flag, the fixed online base is returned whatever an environment method wrote
        // to shareApiBase.
        if (testEnvironment) return shareApiBase;
        return "https://shareapi.example/";
    }
}
