/*
 * Estimates the server clock from one timed request run on the network pool and converts local
 * timestamps to that clock. syncTime records an estimated server time paired with the local time
 * at which the request ended. Each correction maps t to serverTime + (t - localQueryTime).
 * correctTime applies only after a sync found a gap of more than 5 s in either direction.
 * correctTimeAhead applies only when local time led the server estimate by more than 5 s. Neither
 * flag is ever reset to false.
 */
package com.amap.sctx.utils;

import android.content.Context;

import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.request.ResponseBody;
import com.amap.sctx.request.time.TimeQueryRequest;
import com.amap.sctx.request.time.TimeQueryResponse;
import com.sharetrip.log.SLog;
import com.sharetrip.log.SRLog;

import org.json.JSONObject;

public class TimeSyncUtil {
    private static boolean needSyncTime = false;
    private static boolean serverTimeAhead = false;
    private static volatile long serverTime = 0;
    private static long localQueryTime = 0;

    private static void syncTime(Context context) {
        // execute() blocks until the response arrives, which is why startSync moves this work onto
        // the network pool.
        final TimeQueryRequest request = new TimeQueryRequest(context);
        try {
            long startQueryTime = System.currentTimeMillis();
            TimeQueryResponse response = request.execute();
            long endQueryTime = System.currentTimeMillis();
            long delayTime = endQueryTime - startQueryTime;
            // A round trip over 2000 ms is discarded, because the midpoint estimate below can be
            // off by up to half the delay.
            if (delayTime > 2000) {
                SLog.w("sctxTimeSync", "syncTime", "netDelay", "startQueryTime:" + startQueryTime + "|delayTime:" + delayTime);
                return;
            }
            ResponseBody result = (ResponseBody) response.body;
            if (result == null || result.getData() == null) {
                SLog.w("sctxTimeSync", "syncTime", "resultIsNull");
                return;
            }
            JSONObject dataObj = new JSONObject(result.getData());
            long serviceEndTime = dataObj.optLong("serviceEndTime");
            // A missing or non-positive serviceEndTime (optLong gives 0) leaves all earlier sync
            // state untouched.
            if (serviceEndTime > 0) {
                localQueryTime = endQueryTime;
                // Half the round trip is added as the estimated return time. Example: start 1000,
                // end 1400, serviceEndTime 10000 gives delay 400 and serverTime 10200 at local
                // 1400.
                serverTime = serviceEndTime + delayTime / 2;
                SLog.i("sctxTimeSync", "syncTime", "check", "serviceEndTime:" + serverTime + "|mSyncLocalTime:" + localQueryTime + "|delayTime:" + delayTime);
                if (Math.abs(localQueryTime - serverTime) > 5000) {
                    SRLog.w("sctxTimeSync", "syncTime", "sync time");
                    needSyncTime = true;
                }
                // Continuing the example, 1400 - 10200 = -8800: the gap exceeds 5000, so
                // needSyncTime is set, but this test fails and serverTimeAhead stays false.
                if (localQueryTime - serverTime > 5000) {
                    SRLog.w("sctxTimeSync", "syncTime", "sync time future");
                    serverTimeAhead = true;
                }
            }
        } catch (Exception ee) {
            SExceptionLog.e("TimeSyncUtil", "syncTime", ee);
        }
    }

    public static void startSync(final Context context) {
        ThreadPoolManager.getInstance().executeOnNetThread(new Runnable() {
            @Override
            public void run() {
                syncTime(context);
            }
        });
    }

    public static long correctTimeAhead(long timeStamp) {
        // Non-positive timestamps are returned unchanged. Example: with serverTime 10200 and
        // localQueryTime 1400, a timestamp of 2400 becomes 11200.
        if (serverTimeAhead && timeStamp > 0) {
            return serverTime + (timeStamp - localQueryTime);
        }
        return timeStamp;

    }

    public static long correctTime(long timeStamp) {
        if (needSyncTime && timeStamp > 0) {
            return serverTime + (timeStamp - localQueryTime);
        }
        return timeStamp;
    }

    public static boolean isServerTimeAhead() {
        return serverTimeAhead;
    }
}
