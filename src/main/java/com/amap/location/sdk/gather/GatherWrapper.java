/*
 * Keeps one GatherSdk instance running for the configuration JSON it was last started with, and
 * passes position-collection commands to the host as JSON strings through IcecreamHostUtils.
 * start2 restarts the SDK when the "ver" value changes or nothing is running. handleEvent turns
 * module 5 events into commands. The last command recorded by handleEvent is held in pendingCmd so
 * that a restart can send it again after the new instance starts.
 */
package com.amap.location.sdk.gather;

import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.log.ALLog;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GatherSdk;
import unnamed.NaviGlobals;

public class GatherWrapper {

    /**
     * The "ver" value of the configuration the running instance was started with; it stays empty
     * until a start succeeds.
     */
    private static String version = "";
    private static boolean started = false;
    private static GatherSdk gatherSdk;
    /**最近一次发出的采集命令，采集启动后需要补发一次，-1表示无*/
    private static int pendingCmd = -1;

    public static void start2(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        try {
            String newVersion = jsonObject.optString("ver", "");
            ALLog.i("GatherWrapper", jsonObject.toString());
            // A repeated call with the same "ver" while started does nothing, so changes to other
            // fields only take effect with a new version.
            if (!version.equals(newVersion) || !started) {
                //版本变化或尚未启动时重新启动
                int lastCmd = pendingCmd;
                // stop() clears pendingCmd, so the value is saved before it and restored after it;
                // without this, a command issued before the restart would never be sent again.
                stop();
                pendingCmd = lastCmd;
                ALLog.i("GatherWrapper", "gather sdk start");
                gatherSdk = new GatherSdk();
                gatherSdk.start(jsonObject);
                // version and started are set only after start() returns; if it throws, the catch
                // logs the error and the next call tries again.
                version = newVersion;
                started = true;
                if(pendingCmd != -1){
                    //说明收集层已经控制过外部命令一次，此时需要补发一次
                    sendPosCmd(pendingCmd);
                    //重置状态
                    pendingCmd = -1;
                }
            }
        } catch (Exception e) {
            ALLog.e("GatherWrapper", e);
        }
    }

    /**
     * 停止采集
     */
    public static void stop() {
        // When no instance was ever created, nothing changes here, and that includes pendingCmd.
        if (null != gatherSdk) {
            gatherSdk.stop();
            started = false;
            pendingCmd = -1;
        }
    }
    /**
     * Only types 1 and 2 record pendingCmd; types 3 and 4 send command 2 or 0 only while the
     * recorded command is 0, and leave it unchanged. For example, type 1 followed by type 3 sends
     * 0 and then 2, and pendingCmd stays 0. reserve1 and reserve2 are not read.
     */
    public static void handleEvent(int module, int type, long reserve1, long reserve2, String reserve3) {
        if (module != 5) {
            //只处理模块5的事件
            return;
        }
        if (1 == type) {
            // A null reserve3 is stored as an empty string, so the field never becomes null here.
            NaviGlobals.gatherParam = null == reserve3 ? "" : reserve3;
            sendPosCmd(0);
            pendingCmd = 0;
        } else if (2 == type) {
            sendPosCmd(2);
            pendingCmd = 2;
        } else if (3 == type) {
            if(pendingCmd == 0) {
                sendPosCmd(2);
            }
        } else if (4 == type) {
            if(pendingCmd == 0) {
                sendPosCmd(0);
            }
        }
    }

    /**
     * Builds {"poscol_cmd": type}; if put throws, the error is only logged and the object is still
     * sent.
     */
    private static void sendPosCmd(int type) {
        JSONObject params = new JSONObject();
        try {
            params.put("poscol_cmd", type);
        } catch (JSONException e) {
            ALLog.e("GatherWrapper", e);
        }
        IcecreamHostUtils.sendParam(params.toString());
    }
}
