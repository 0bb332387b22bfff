/*
 * Stateless helpers used across the SDK. Positions are written as "lng,lat" with six decimals and
 * joined by ";"; latLngToString, latLngListToString and toJson write this form, and
 * parseLatLngList and parseLatLng read it back. Longitude comes first in the text, but LatLng
 * takes latitude first. fromJson reads back what SctxCacheStore saved.
 */
package com.amap.sctx.utils;

import android.content.Context;
import android.util.Base64;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.sctx.core.waypoint.WayPoint;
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
        // Whitespace-only text counts as blank here, unlike isEmpty below, which checks only for
        // null and length 0.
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
        // Locale.US keeps "." as the decimal point, which the "," split on parsing needs; latitude
        // 39.916527 with longitude 116.397128 gives "116.397128,39.916527".
        return String.format(Locale.US, "%.6f,%.6f", latLng.longitude, latLng.latitude);
    }

    /**
     * Positions joined by ";".
     */
    public static String latLngListToString(List<LatLng> points) {
        StringBuilder builder = new StringBuilder();
        // A null point is written as the text null, which parseLatLngList later skips.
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
                // Index 0 holds the longitude and index 1 the latitude. A missing second part or a
                // part that is not a number throws a RuntimeException, and that pair is skipped;
                // "116.4,39.9;bad" gives one point, and "" gives an empty list.
                points.add(new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim())));
            } catch (RuntimeException ignored) {
            }
        }
        return points;
    }

    public static boolean isSamePosition(LatLng a, LatLng b) {
        // Each axis must match within 1e-6 degrees, the last digit latLngToString keeps; a null
        // never matches anything, not even another null.
        return a != null && b != null && Math.abs(a.latitude - b.latitude) < 1e-6 && Math.abs(a.longitude - b.longitude) < 1e-6;
    }

    /**
     * Two lists of the same positions in the same order; null counts as empty.
     */
    public static boolean isSameLatLngList(List<LatLng> a, List<LatLng> b) {
        // Null and empty lists both have size 0, so they compare equal without entering the loop.
        int size = a == null ? 0 : a.size();
        if (size != (b == null ? 0 : b.size())) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (!isSamePosition(a.get(i), b.get(i))) {
                return false;
            }
        }
        return true;
    }

    public static List<LatLng> toLatLngList(List<WayPoint> wayPoints) {
        List<LatLng> points = new ArrayList<>();
        if (wayPoints != null) {
            for (WayPoint wayPoint : wayPoints) {
                // One position per way point, in input order.
                points.add(wayPoint.getPosition());
            }
        }
        return points;
    }

    public static List<LatLng> poisToLatLngs(List<Poi> pois) {
        List<LatLng> points = new ArrayList<>();
        if (pois != null) {
            for (Poi poi : pois) {
                points.add(poi.getCoordinate());
            }
        }
        return points;
    }

    /**
     * Great-circle distance in metres.
     */
    public static double calcDistance(LatLng a, LatLng b) {
        // Haversine formula on a sphere of radius 6371000 m; two points 0.001 degrees of latitude
        // apart give about 111 m.
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public static String wayPointsToJson(List<WayPointInfo> wayPoints) throws JSONException {
        JSONArray array = new JSONArray();
        // The array keeps the input order; each position is written as "lng,lat" text.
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
        // NO_WRAP keeps the output on one line, with no inserted line breaks.
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; 10 dp at density 2.75 gives
        // 27.5 + 0.5, which is 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Server times may come in seconds; they are turned into milliseconds.
     */
    public static long fixTimestamp(long time) {
        // Values below 1e11 are taken as seconds, so 1700000000 becomes 1700000000000; larger
        // values are taken as milliseconds and returned unchanged.
        return time < 100000000000L ? time * 1000 : time;
    }

    public static String getCloudUrl() {
        // Uses the same base address as the requests in RequestConstants.
        return SctxEndpoints.getShareApiBase() + "v1/cloud/config";
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * "lng,lat" back to a position; null when malformed.
     */
    public static LatLng parseLatLng(String text) {
        // Uses the first pair that parses; "bad;116.4,39.9" still gives the second pair because
        // the bad one is skipped.
        List<LatLng> points = isEmpty(text) ? new ArrayList<>() : parseLatLngList(text);
        return points.isEmpty() ? null : points.get(0);
    }

    /**
     * Positions as a JSON array of "lng,lat".
     */
    public static JSONArray toJson(List<LatLng> points) {
        JSONArray array = new JSONArray();
        for (LatLng point : points) {
            array.put(latLngToString(point));
        }
        return array;
    }

    /**
     * A Parcelable back from the text SctxCacheStore keeps; null when there is none or it is not
     * readable.
     */
    public static <T> T fromJson(String content, android.os.Parcelable.Creator<T> creator) {
        if (isEmpty(content)) {
            return null;
        }
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            // Invalid Base64 throws IllegalArgumentException, and errors from the creator are
            // caught the same way; both lead to null.
            byte[] bytes = Base64.decode(content, Base64.NO_WRAP);
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end, so it has to be reset to 0 before
            // createFromParcel can read the fields.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Recycled on every path, including after a successful return.
            parcel.recycle();
        }
    }
}
