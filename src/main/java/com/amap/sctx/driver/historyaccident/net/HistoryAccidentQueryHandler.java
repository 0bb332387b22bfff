/*
 * Builds and parses the POST request that asks for historical accident events along one or more
 * paths. buildRequestJson turns the request's optional start and end time and its paths into a
 * JSON body, with link ids and a trace id for each path. getEntityBytes encodes that body once via
 * SctxUtils.encode and caches the bytes. getRequestHead, buildParams and getUri give the base
 * class the JSON content type, the key and cipher query parameters, and the fixed relative URI.
 * parseResponse maps the reply into a HistoryAccidentWrapper holding one HistoryAccidentData per
 * returned entry, each with its own event list.
 */
package com.amap.sctx.driver.historyaccident.net;

import android.content.Context;

import com.amap.sctx.driver.historyaccident.HistoryAccidentData;
import com.amap.sctx.driver.historyaccident.HistoryAccidentEventInfo;
import com.amap.sctx.driver.historyaccident.HistoryAccidentWrapper;
import com.amap.sctx.log.LogContext;
import com.amap.sctx.log.LogEntry;
import com.amap.sctx.log.LogWriter;
import com.amap.sctx.request.RequestConstants;
import com.amap.sctx.utils.SctxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CipherUtils;

public class HistoryAccidentQueryHandler extends RequestConstants<HistoryAccidentRequest, HistoryAccidentWrapper> {

    /**
     * Encoded body cache; it stays null until the first successful UTF-8 encoding.
     */
    private byte[] mByteData;

    public HistoryAccidentQueryHandler(Context context, HistoryAccidentRequest params, boolean isLog) {
        super(context, params);
        // logEnabled is inherited from the base class and also decides whether an encoding failure
        // in getEntityBytes is written to the log.
        this.logEnabled = isLog;
        isPostRequest = true;
    }

    @Override
    public byte[] getEntityBytes() {
        // Synchronizing on the handler keeps the null check and the assignment of mByteData
        // together, so concurrent callers reuse one encoded body.
        synchronized (this) {
            if (this.mByteData != null) {
                return this.mByteData;
            }
            String json = buildRequestJson();
            try {
                mByteData = SctxUtils.encode(json.getBytes("utf-8"));
                return this.mByteData;
            } catch (Throwable e) {
                LogWriter.write(logEnabled, "getEntityBytes 异常！！", LogEntry.create(null,
                        new LogContext(false, "HistoryAccidentQueryHandler", "getEntityBytes")), e);
                // The default-charset fallback result is returned but not cached.
                return SctxUtils.encode(json.getBytes());
            }
        }
    }

    @Override
    public Map<String, String> getRequestHead() {
        Map<String, String> requestHeader = super.getRequestHead();
        requestHeader.put("Content-Type", "application/json");
        return requestHeader;
    }

    @Override
    public HistoryAccidentWrapper parseResponse(String response) throws Throwable {
        JSONObject jsonObject = new JSONObject(response);
        HistoryAccidentWrapper result = new HistoryAccidentWrapper();
        // A missing errcode reads as -1 and is kept as the error code.
        int errorCode = jsonObject.optInt("errcode", -1);
        String errinfo = jsonObject.optString("errmsg");
        String errDetail = jsonObject.optString("errdetail");
        result.setErrMsg(errinfo);
        result.setErrDetail(errDetail);
        // Only errcode 10000 leads to reading data, and it then becomes 0 in the result, so
        // callers test for 0, not 10000.
        if (errorCode == 10000) {
            JSONArray data = jsonObject.optJSONArray("data");
            // Here data is an array of per-path entries; if it is null or empty, the result list
            // stays unset.
            if (data != null && data.length() > 0) {
                List<HistoryAccidentData> accidentDataList = new ArrayList<>();
                for (int j = 0; j < data.length(); j++) {
                    JSONObject obj = data.getJSONObject(j);
                    HistoryAccidentData historyAccidentData = new HistoryAccidentData();
                    // eventNum is taken from the reply as is and is not checked against the size
                    // of eventInfos.
                    historyAccidentData.setEventNum(obj.optInt("eventNum"));
                    historyAccidentData.setTraceId(obj.optString("traceId"));
                    JSONArray eventInfos = obj.optJSONArray("eventInfos");
                    // Entries without events are still added, with their event list left unset.
                    if (eventInfos != null && eventInfos.length() > 0) {
                        List<HistoryAccidentEventInfo> eventInfoList = new ArrayList<>();
                        for (int i = 0; i < eventInfos.length(); i++) {
                            JSONObject object = eventInfos.getJSONObject(i);
                            HistoryAccidentEventInfo eventInfo = new HistoryAccidentEventInfo();
                            // Missing numeric fields become 0 and a missing roadName becomes an
                            // empty string, so an lng or lat of 0 may mean the field was absent.
                            eventInfo.setEventId(object.optLong("eventId", 0));
                            eventInfo.setUpdateTime(object.optLong("updateTime", 0));
                            eventInfo.setEvtTypeSubId(object.optInt("evtTypeSubId", 0));
                            eventInfo.setRoadName(object.optString("roadName", ""));
                            eventInfo.setStartDate(object.optLong("startDate", 0));
                            eventInfo.setLng(object.optDouble("lng", 0D));
                            eventInfo.setLat(object.optDouble("lat", 0D));
                            eventInfoList.add(eventInfo);
                        }
                        historyAccidentData.setEventInfos(eventInfoList);
                    }
                    accidentDataList.add(historyAccidentData);
                }
                result.setHistoryAccidentDataList(accidentDataList);
            }
            errorCode = 0;
        }
        result.setErrorCode(errorCode);
        return result;
    }

    @Override
    public String getUri() {
        return "v1/transportation/event";
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>(8);
        params.put("key", CipherUtils.encryptKey(this.context));
        params.put("cipher", "1");
        return params;
    }

    public String buildRequestJson() {
        try {
            if (this.request != null) {
                JSONObject object = new JSONObject();
                // Times are sent only as a pair; if either is null, both are omitted.
                if (request.getStartTime() != null && request.getEndTime() != null) {
                    object.put("startTime", request.getStartTime());
                    object.put("endTime", request.getEndTime());

                }
                List<HistoryAccidentPath> paths = this.request.getPaths();
                // paths is always written, as an empty array when the request has no paths.
                JSONArray array = new JSONArray();
                if (null != paths && paths.size() != 0) {
                    for (int i = 0; i < paths.size(); i++) {
                        JSONObject pathObject = new JSONObject();
                        // Each path's link ids are wrapped in a JSONArray built from what
                        // getLinkIds returns.
                        pathObject.put("linkIds", new JSONArray(paths.get(i).getLinkIds()));
                        pathObject.put("traceId", paths.get(i).getTraceId());
                        array.put(pathObject);
                    }
                }
                object.put("paths", array);
                return object.toString();
            }
        } catch (Throwable e) {
        }
        // Returns null when there is no request object or when serialization throws.
        return null;
    }
}
