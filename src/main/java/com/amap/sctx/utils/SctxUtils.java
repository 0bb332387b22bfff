package com.amap.sctx.utils;

import android.content.Context;
import android.util.Base64;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.core.SctxEndpoints;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the route-sharing SDK: positions as "lng,lat" text, request body encoding, sizes and
 * times.
 */
public class SctxUtils {

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * "lng,lat" with six decimals; null for no position.
     */
    public static String latLngToString(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return String.format(Locale.US, "%.6f,%.6f", latLng.longitude, latLng.latitude);
    }

    /**
     * Positions joined by ";".
     */
    public static String latLngListToString(List<LatLng> points) {
        StringBuilder builder = new StringBuilder();
        for (LatLng point : points) {
            if (builder.length() > 0) {
                builder.append(';');
            }
            builder.append(latLngToString(point));
        }
        return builder.toString();
    }

    /**
     * "lng,lat;lng,lat..." back to positions; a malformed pair is skipped.
     */
    public static List<LatLng> parseLatLngList(String text) {
        List<LatLng> points = new ArrayList<>();
        for (String pair : text.split(";")) {
            String[] parts = pair.split(",");
            try {
                points.add(new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim())));
            } catch (RuntimeException ignored) {
            }
        }
        return points;
    }

    public static String wayPointsToJson(List<WayPointInfo> wayPoints) throws JSONException {
        JSONArray array = new JSONArray();
        for (WayPointInfo wayPoint : wayPoints) {
            JSONObject object = new JSONObject();
            object.put("type", wayPoint.getType());
            object.put("position", latLngToString(wayPoint.getPosition()));
            object.put("userId", wayPoint.getUserId());
            array.put(object);
        }
        return array.toString();
    }

    /**
     * The request body as the server takes it with cipher=1 (Base64).
     */
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Server times may come in seconds; they are turned into milliseconds.
     */
    public static long fixTimestamp(long time) {
        return time < 100000000000L ? time * 1000 : time;
    }

    public static String getCloudUrl() {
        return SctxEndpoints.getShareApiBase() + "v1/cloud/config";
    }
}
