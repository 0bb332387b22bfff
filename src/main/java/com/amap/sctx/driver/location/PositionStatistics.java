/*
 * Records one order's status timeline and, for each status, the second offsets at which commands
 * arrived by upload, WebSocket or HTTP, then writes it to the log as JSON when status 4 is
 * recorded. The singleton holds a single Session: the first recordStatus call creates it, each
 * later status advances it, recordEvent adds samples to it, and report turns it into two log lines
 * and then discards it. Events that arrive while no session exists are dropped. No locking is
 * used, and getInstance is marked as not thread-safe, so callers have to keep these calls from
 * overlapping.
 */
package com.amap.sctx.driver.location;

import com.sharetrip.log.SLog;
import com.sharetrip.log.SRLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置统计
 */
public class PositionStatistics {

    public static class InstanceHolder {
        private static final PositionStatistics INSTANCE = new PositionStatistics();

        public static PositionStatistics get() {
            return INSTANCE;
        }
    }

    /**
     * Null between orders; set by createSession and cleared by report.
     */
    private Session session;

    /**
     * 非线程安全
     */
    public static PositionStatistics getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 添加状态
     */
    public void recordStatus(String orderId, int status) {
        // The orderId is used only when a session is created; later calls with another orderId
        // keep adding to the existing session. When a session is created here, its initial status
        // is then passed to changeStatus again, so that status gets a near-zero duration and a
        // later start time.
        if (session == null) {
            createSession(orderId, status);
        }

        // Status 4 closes the session instead of being recorded as a status. If no session
        // existed, one is first created with 4 as its start status, and report() then drops it
        // unlogged because status 3 was never seen.
        if (status == 4) { // 状态为4时提交数据
            report();
            return;
        }

        // Example: session started with status 1 at t=0 and recordStatus(id, 2) at t=5000 gives
        // durations {1=5000}, and status 2 becomes current with a start time of 5000.
        session.changeStatus(status);
    }

    private void createSession(String orderId, int status) {
        if (session == null) {
            session = new Session(orderId, status);
        }
    }

    private void report() {
        if (session == null) {
            return;
        }

        // Nothing is logged unless status 3 was reached. Without it the session is dropped
        // unlogged.
        if (!session.statusTimes.containsKey(3)) {
            session = null;
            return;
        }

        // Closes the still-open status the same way changeStatus would, so the last status before
        // 4 is reported with its own duration and samples.
        session.durations.put(session.currentStatus, System.currentTimeMillis() - session.statusStartTime);
        session.uploadSamples.put(session.currentStatus, new ArrayList<Integer>(session.uploadTimes));
        session.webSocketSamples.put(session.currentStatus, new ArrayList<Integer>(session.webSocketTimes));
        session.httpSamples.put(session.currentStatus, new ArrayList<Integer>(session.httpTimes));

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", session.orderId);
            JSONArray jsonArray = new JSONArray();
            // Two parallel arrays are built: jsonArray ends up holding counts only, while
            // jsonArrayClone also keeps the per-event second lists.
            JSONArray jsonArrayClone = new JSONArray();
            // statusTimes is a HashMap, so the order of items in the output does not follow status
            // numbers or time.
            for (Map.Entry<Integer, Long> entry : session.statusTimes.entrySet()) {
                JSONObject item = new JSONObject();
                int status = entry.getKey();
                item.put("status", status);
                item.put("time", entry.getValue());
                Long duration = session.durations.get(status);
                if (null != duration) {
                    item.put("duration", duration);
                }
                // 上报命令统计
                ArrayList<Integer> uploadList = session.uploadSamples.get(status);
                if (uploadList != null && uploadList.size() > 0) {
                    item.put("uploadCount", uploadList.size());
                    // The list holds seconds since that status began, one entry per command
                    // received.
                    item.put("uploadList", new JSONArray(uploadList.toArray()));
                } else {
                    item.put("uploadCount", 0);
                }

                // WS收到命令统计
                ArrayList<Integer> wsList = session.webSocketSamples.get(status);
                if (wsList != null && wsList.size() > 0) {
                    item.put("webSocketCount", wsList.size());
                    item.put("webSocketList", new JSONArray(wsList.toArray()));
                } else {
                    item.put("webSocketCount", 0);
                }

                // HTTP收到命令统计
                ArrayList<Integer> httpList = session.httpSamples.get(status);
                if (httpList != null && httpList.size() > 0) {
                    item.put("httpCount", httpList.size());
                    item.put("httpList", new JSONArray(httpList.toArray()));
                } else {
                    item.put("httpCount", 0);
                }
                // Copying through the string gives the clone its own maps, so removing the list
                // keys from item below leaves the clone's lists in place.
                JSONObject cloneJSON = new JSONObject(item.toString()); // 深拷贝
                jsonArrayClone.put(cloneJSON);
                item.remove("uploadList");
                item.remove("webSocketList");
                item.remove("httpList");
                jsonArray.put(item);
            }
            jsonObject.put("data", jsonArray);
            // The SRLog line carries the counts only; the SLog line below has the same object with
            // the full lists swapped in.
            SRLog.i("uploadPositionStatistics", "uploadPositionStatistics", jsonObject.toString());
            jsonObject.put("data", jsonArrayClone); // 加入深拷贝的临时变量，供SLog用
            SLog.i("uploadPositionStatistics", "uploadPositionStatistics", jsonObject.toString());
        } catch (JSONException e) {

        }
        // Runs even if building the JSON failed, so the next recordStatus always starts a fresh
        // session.
        session = null;
    }

    /**
     * 收到一例命令
     *
     * @param type ( 0=上传接口方式, 1=WebSocket推送, 2=HTTP推送 )
     */
    public void recordEvent(int type) {
        if (session == null) {
            return;
        }

        long t = System.currentTimeMillis();
        // Whole seconds since the current status began, truncated; for example, 2500 ms gives 2.
        int duration = (int) ((t - session.statusStartTime) / 1000);

        // Type values other than 0, 1 and 2 are ignored.
        if (type == 0) {
            session.uploadTimes.add(duration);
        } else if (type == 1) {
            session.webSocketTimes.add(duration);
        } else if (type == 2) {
            session.httpTimes.add(duration);
        }
    }

    /**
     * All fields are public and mutated directly by PositionStatistics; one instance covers one
     * order.
     */
    public static class Session {

        public String orderId;
        public int currentStatus;
        public long statusStartTime; // 当前状态的开始时间
        public Map<Integer, Long> statusTimes; // 各状态时间缓存
        public Map<Integer, Long> durations; // 各状态时长缓存

        /**
         * 命令收发采样
         */
        public Map<Integer, ArrayList<Integer>> uploadSamples; // 采样 上传接口方式
        public Map<Integer, ArrayList<Integer>> webSocketSamples; // 采样 WebSocket推送
        public Map<Integer, ArrayList<Integer>> httpSamples; // 采样 HTTP推送

        /**
         * 当前的命令收发缓存
         */
        public ArrayList<Integer> uploadTimes; // 当前状态, 命令统计缓存
        public ArrayList<Integer> webSocketTimes;
        public ArrayList<Integer> httpTimes;

        public Session(String orderId, int initStatus) {
            statusTimes = new HashMap<Integer, Long>();
            durations = new HashMap<Integer, Long>();

            uploadSamples = new HashMap<Integer, ArrayList<Integer>>();
            webSocketSamples = new HashMap<Integer, ArrayList<Integer>>();
            httpSamples = new HashMap<Integer, ArrayList<Integer>>();

            uploadTimes = new ArrayList<Integer>();
            webSocketTimes = new ArrayList<Integer>();
            httpTimes = new ArrayList<Integer>();

            this.orderId = orderId;
            currentStatus = initStatus;
            statusStartTime = System.currentTimeMillis();
            // The initial status is timed from construction, so its duration runs from session
            // creation.
            statusTimes.put(initStatus, statusStartTime);
        }

        public void changeStatus(int newStatus) {
            long t = System.currentTimeMillis();
            // A status that is entered a second time overwrites its entry time here, and later its
            // duration and samples, so only its last stint is reported.
            statusTimes.put(newStatus, t);

            // 从上一状态切换过来时计算该状态停留的时长
            durations.put(currentStatus, t - statusStartTime);

            // 处理采样
            uploadSamples.put(currentStatus, new ArrayList<Integer>(uploadTimes));
            // Copies are taken because the live buffers are cleared and reused for the next status
            // just below.
            webSocketSamples.put(currentStatus, new ArrayList<Integer>(webSocketTimes));
            httpSamples.put(currentStatus, new ArrayList<Integer>(httpTimes));

            currentStatus = newStatus;
            statusStartTime = t;

            uploadTimes.clear();
            webSocketTimes.clear();
            httpTimes.clear();
        }
    }
}
