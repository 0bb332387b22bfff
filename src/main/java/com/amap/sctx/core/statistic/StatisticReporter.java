/*
 * Builds statistics events for trip-sharing activity and hands them to StatisticUploader. Each
 * public report method wraps the base fields (baseUrl, role, current track point) in a
 * StatisticParams and sets the fields for its event. It flattens params.toMap() into a JSON string
 * with mapToJson and passes that to sendStatistic under a fixed event code such as "O001".
 * reportError instead builds its payload with org.json.JSONObject. Every public method catches
 * Throwable, so a reporting failure never reaches the caller.
 */
package com.amap.sctx.core.statistic;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.sctx.CarInfo;
import com.amap.sctx.SCTXRelayOrderInfo;
import com.amap.sctx.UserInfo;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.core.SctxEndpoints;
import com.amap.sctx.utils.SctxUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.StatisticEvent;
import unnamed.StatisticUploader;

/**
 * 统计上报
 */
public class StatisticReporter {
    public static void reportWayPoints(Context context, String baseUrl, int role, LatLng currentTrackPoint, List<WayPointInfo> wayPoints) {
        try {
            StatisticParams params = new StatisticParams(baseUrl, role, currentTrackPoint);
            // wayPointsToJson output is embedded unquoted by mapToJson when it begins with "[" or
            // "{", otherwise it is wrapped in quotes.
            String pointsParam = SctxUtils.wayPointsToJson(wayPoints);
            params.setPoints(pointsParam);
            sendStatistic(context, "O001", mapToJson(params.toMap()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单确认上报。
     */
    public static void reportOrderId(Context context, String baseUrl, int role, LatLng currentTrackPoint, String orderId) {
        try {
            StatisticParams params = new StatisticParams(baseUrl, role, currentTrackPoint);
            params.setOrderId(orderId);
            sendStatistic(context, "O003", mapToJson(params.toMap()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单取消
     */
    public static void reportOrderCancel(Context context, String baseUrl, int role, LatLng currentTrackPoint, String orderId) {
        try {
            StatisticParams params = new StatisticParams(baseUrl, role, currentTrackPoint);
            params.setOrderId(orderId);
            sendStatistic(context, "O005", mapToJson(params.toMap()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户信息上报。
     */
    public static void reportUser(Context context, String baseUrl, int role, LatLng currentTrackPoint, UserInfo info) {
        try {
            StatisticParams params = new StatisticParams(baseUrl, role, currentTrackPoint);
            // A null info throws NullPointerException here, which the catch below swallows, so no
            // "O007" event is sent.
            params.setUserId(info.getUserId());
            sendStatistic(context, "O007", mapToJson(params.toMap()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 坐标点列表上报，列表为空时不上报。
     */
    public static void reportTrackPoints(Context context, String baseUrl, int role, LatLng currentTrackPoint, List<LatLng> points) {
        try {
            if (SctxUtils.isEmptyList(points)) {
                return;
            }
            StatisticParams params = new StatisticParams(baseUrl, role, currentTrackPoint);
            // The points go out as a single string from latLngListToString rather than as a JSON
            // array, unless that string starts with "[".
            params.setPoints(SctxUtils.latLngListToString(points));
            sendStatistic(context, "O010", mapToJson(params.toMap()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 接力单信息上报。
     */
    public static void reportRelayOrder(Context context, String baseUrl, int role, LatLng currentTrackPoint, SCTXRelayOrderInfo info) {
        try {
            StatisticParams params = new StatisticParams(baseUrl, role, currentTrackPoint);
            params.setRelayOrder(relayOrderToJson(info));
            // Uses the same event code "O002" as reportRelayOrderId; this one sets the relayOrder
            // field instead of relayOrderId.
            sendStatistic(context, "O002", mapToJson(params.toMap()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 接力单id上报。
     */
    public static void reportRelayOrderId(Context context, String baseUrl, int role, LatLng currentTrackPoint, String relayOrderId) {
        try {
            StatisticParams params = new StatisticParams(baseUrl, role, currentTrackPoint);
            params.setRelayOrderId(relayOrderId);
            sendStatistic(context, "O002", mapToJson(params.toMap()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单状态上报。
     */
    public static void reportOrderStatus(Context context, String baseUrl, int role, LatLng currentTrackPoint, String orderId, int status) {
        try {
            StatisticParams params = new StatisticParams(baseUrl, role, currentTrackPoint);
            params.setOrderId(orderId);
            params.setOrderStatus(status);
            sendStatistic(context, "O004", mapToJson(params.toMap()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 只带基础参数的上报。
     */
    public static void reportBaseInfo(Context context, String baseUrl, int role, LatLng currentTrackPoint) {
        try {
            // Event "O006" carries only the StatisticParams base fields.
            sendStatistic(context, "O006", mapToJson(new StatisticParams(baseUrl, role, currentTrackPoint).toMap()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 目的地上报
     */
    public static void reportDestination(Context context, String baseUrl, int role, LatLng currentTrackPoint, LatLng startPosition, LatLng endPosition) {
        try {
            StatisticParams params = new StatisticParams(baseUrl, role, currentTrackPoint);
            // Null endpoints are not passed on, so each position is set only when the caller has
            // it.
            if (startPosition != null) {
                params.setStartPosition(startPosition);
            }
            if (endPosition != null) {
                params.setEndPosition(endPosition);
            }
            sendStatistic(context, "O008", mapToJson(params.toMap()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 轨迹上报。
     */
    public static void reportTrace(Context context, String baseUrl, int role, LatLng currentTrackPoint, String json, long startTime, long endTime, int traceType) {
        try {
            StatisticParams params = new StatisticParams(baseUrl, role, currentTrackPoint);
            params.setTraceData(json);
            params.setStartTime(startTime);
            params.setEndTime(endTime);
            params.setTraceType(traceType);
            sendStatistic(context, "O009", mapToJson(params.toMap()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 轮渡支持上报
     */
    public static void reportFerry(Context context, String baseUrl, int role, LatLng currentTrackPoint, boolean support) {
        try {
            StatisticParams params = new StatisticParams(baseUrl, role, currentTrackPoint);
            // The boolean is sent as 1 or 0.
            params.setFerry(support ? 1 : 0);
            sendStatistic(context, "O011", mapToJson(params.toMap()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 车辆信息上报
     */
    public static void reportCarInfo(Context context, String baseUrl, int role, LatLng currentTrackPoint, CarInfo carInfo) {
        try {
            StatisticParams params = new StatisticParams(baseUrl, role, currentTrackPoint);
            // carInfoToJson returns text starting with "{", so mapToJson nests it as an object
            // rather than a quoted string.
            params.setCarInfo(carInfoToJson(carInfo));
            sendStatistic(context, "O012", mapToJson(params.toMap()));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 出发地点、目的地点上报
     */
    public static void reportPoi(Context context, String baseUrl, int role, LatLng currentTrackPoint, Poi startPoi, Poi endPoi) {
        try {
            // Sends only when at least one POI has a non-blank id; once sending, any non-null POI
            // is included even if its own id is blank, e.g. a start POI with an id plus an end POI
            // without one both go out.
            boolean hasStartPoi = startPoi != null && !SctxUtils.isBlank(startPoi.getPoiId());
            boolean hasEndPoi = endPoi != null && !SctxUtils.isBlank(endPoi.getPoiId());
            if (hasStartPoi || hasEndPoi) {
                StatisticParams params = new StatisticParams(baseUrl, role, currentTrackPoint);
                if (startPoi != null) {
                    params.setStartPoi(poiToJson(startPoi));
                }
                if (endPoi != null) {
                    params.setEndPoi(poiToJson(endPoi));
                }
                sendStatistic(context, "O013", mapToJson(params.toMap()));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Produces {"plateNumber":"…","powerType":"…","vehicleType":"…"} by concatenation in that
     * order; a null getter value is written as the text null inside the quotes.
     */
    private static String carInfoToJson(CarInfo carInfo) {
        return "{" +
                "\"plateNumber\":\"" + carInfo.getPlateNumber() + "\"" +
                ','
                + "\"powerType\":\"" + carInfo.getPowerType() + "\"" +
                ','
                + "\"vehicleType\":\"" + carInfo.getVehicleType() + "\"" +
                '}';

    }


    /**
     * position is the latLngToString text of the coordinate, stored as a quoted string, not a
     * nested object.
     */
    private static String poiToJson(Poi poi) {
        return "{" +
                "\"poiId\":\"" + poi.getPoiId() + "\"," +
                "\"position\":\"" + SctxUtils.latLngToString(poi.getCoordinate()) + "\"," +
                "\"name\":\"" + poi.getName() + "\"" +
                '}';
    }

    /**
     * Gives the nested relayOrder object; orderId and startPosition are both written as quoted
     * strings.
     */
    private static String relayOrderToJson(SCTXRelayOrderInfo info) {
        return "{" +
                "\"orderId\":\"" + info.getOrderId() + "\"," +
                "\"startPosition\":\"" + SctxUtils.latLngToString(info.getStartPosition()) + "\"" +
                '}';
    }

    /**
     * Entries are written in the map's iteration order, each followed by a comma; deleteCharAt
     * drops the last comma before the closing brace, e.g. {a=1, b=[2]} becomes {"a":"1","b":[2]}.
     * Values are cast to String, so a non-String value throws ClassCastException, which is caught,
     * and then null is returned.
     */
    private static <T> String mapToJson(Map<String, T> strMap) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            for (Map.Entry<String, T> entry : strMap.entrySet()) {
                String value = (String) entry.getValue();
                builder.append("\"" + entry.getKey() + "\":");
                // 以 [ 或 { 开头的值已是 JSON，直接拼接
                if (value != null && (value.startsWith("[") || value.startsWith("{"))) {
                    builder.append(value);
                } else {
                    builder.append("\"");
                    builder.append(value);
                    builder.append("\"");
                }
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            builder.append("}");
            return builder.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null context returns without sending, and any exception while building or uploading is
     * dropped. Events are tagged "sctx" with SctxEndpoints.SDK_VERSION.
     */
    private static void sendStatistic(Context context, String eventName, String json) {
        if (context == null) {
            return;
        }
        try {
            StatisticEvent event = new StatisticEvent(context, "sctx",
                    SctxEndpoints.SDK_VERSION, eventName);
            event.setContent(json);
            StatisticUploader.upload(event, context);
        } catch (Throwable e) {
            // 上报失败时忽略
        }
    }

    /**
     * 接口调用异常错误上报，错误码为0或10000时不上报。
     */
    public static void reportError(Context context, String orderId, int orderType, int status, int errorCode, String errorMessage, LatLng currentTrackPoint, boolean response) {
        if (context == null) {
            return;
        }
        if (errorCode == 0 || errorCode == 10000) {
            return;
        }
        try {
            JSONObject errorObject = new JSONObject();
            // orderType and status are only added alongside a non-empty orderId; without one the
            // object holds just the error fields, role, optional position and timestamp.
            if (!TextUtils.isEmpty(orderId)) {
                errorObject.put("orderId", orderId);
                errorObject.put("orderType", orderType);
                errorObject.put("status", status);
            }
            errorObject.put("errorCode", errorCode);
            errorObject.put("errorMsg", errorMessage);
            // role here comes from the response flag (1 when true, 0 otherwise), not from a role
            // argument.
            errorObject.put("role", response ? 1 : 0);
            if (currentTrackPoint != null) {
                errorObject.put("position", SctxUtils.latLngToString(currentTrackPoint));
            }
            errorObject.put("timestamp", System.currentTimeMillis());
            // Goes to sendStatistic directly, skipping mapToJson, because JSONObject already
            // produces the JSON text.
            sendStatistic(context, "O014", errorObject.toString());
        } catch (Throwable e) {
        }
    }
}
