/*
 * Fetches the recorded track of a vehicle or order with a GET to "v1/traffic/track/vehicle/track"
 * and turns the JSON reply into a tree of TrackData, TrackSegment and TrackPoint objects.
 * buildParams turns the VehicleTrackParams fields into query parameters, getRequestHead adds a
 * JSON content type to the base headers, and parseResponse maps the service's status code onto the
 * response's code. The constructor's flag decides whether logging is on.
 */
package com.amap.sctx.request.vehicletrack;

import android.content.Context;
import android.text.TextUtils;

import com.amap.sctx.request.RequestConstants;
import com.amap.sctx.utils.SctxUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CipherUtils;

public class VehicleTrackRequest extends RequestConstants<VehicleTrackParams,VehicleTrackResponse> {

    public VehicleTrackRequest(Context context, VehicleTrackParams request,boolean signed) {
        super(context, request);
        this.logEnabled = signed;
        // No body is sent, so every input travels through buildParams.
        isPostRequest = false;
    }

    @Override
    public Map<String, String> getRequestHead() {
        Map<String, String> headMap = super.getRequestHead();
        headMap.put("Content-Type", "application/json");
        return headMap;
    }

    @Override
    public String getUri() {
        return "v1/traffic/track/vehicle/track";
    }

    @Override
    public VehicleTrackResponse parseResponse(String response) throws Throwable {
        JSONObject jsonObject = new JSONObject(response);

        VehicleTrackResponse trackResponse = new VehicleTrackResponse();
        // A reply without "errcode" gets -1 here, which falls into the failure branch below.
        int errCode = jsonObject.optInt("errcode", -1);
        String errMsg = jsonObject.optString("errmsg");
        String errDetail = jsonObject.optString("errdetail");
        trackResponse.setMessage(errMsg);
        trackResponse.setDetail(errDetail);

        // The service's success code 10000 is rewritten to 0; any other value, e.g. 20001, is
        // stored unchanged and no data is parsed.
        if (errCode == 10000) {
            JSONObject data = jsonObject.optJSONObject("data");
            // A success reply with no "data" object still yields code 0, but the response's data
            // stays unset.
            if (data != null) {
                TrackData trackData = new TrackData();
                trackData.setDuration(data.optLong("duration"));
                trackData.setDistance(data.optLong("distance"));
                trackData.setStartTime(data.optLong("startTime"));
                trackData.setEndTime(data.optLong("endTime"));

                JSONArray tracks = data.optJSONArray("tracks");
                if (tracks != null && tracks.length() > 0) {
                    // Segments and points keep the order of the reply's arrays. A missing or empty
                    // "tracks" array leaves the segment list unset, and an empty "points" array
                    // likewise leaves that segment's points unset.
                    LinkedList<TrackSegment> segments = new LinkedList<TrackSegment>();
                    for (int i = 0; i < tracks.length(); i++) {
                        // getJSONObject throws if an element is not an object, and that exception
                        // leaves parseResponse, as its throws clause allows.
                        JSONObject trackJO = tracks.getJSONObject(i);
                        TrackSegment segment = new TrackSegment();
                        segment.setDuration(trackJO.optLong("duration"));
                        segment.setDistance(trackJO.optLong("distance"));
                        segment.setStartTime(trackJO.optLong("startTime"));
                        segment.setEndTime(trackJO.optLong("endTime"));

                        JSONArray points = trackJO.optJSONArray("points");
                        if (points != null && points.length() > 0) {
                            LinkedList<TrackPoint> pointList = new LinkedList<TrackPoint>();
                            for (int j = 0; j < points.length(); j++) {
                                JSONObject pointJO = points.getJSONObject(j);
                                TrackPoint point = new TrackPoint();
                                // The "location" text is handed to SctxUtils.parseLatLng; missing
                                // numeric fields fall back to optLong's 0 and optDouble's NaN.
                                point.setLocation(SctxUtils.parseLatLng(pointJO.optString("location")));
                                point.setLocateTime(pointJO.optLong("locatetime"));
                                point.setHeight(pointJO.optDouble("height"));
                                point.setDirection(pointJO.optDouble("direction"));
                                point.setAccuracy(pointJO.optDouble("accuracy"));
                                point.setSpeed(pointJO.optDouble("speed"));
                                pointList.add(point);
                            }
                            segment.setPoints(pointList);
                        }
                        segments.add(segment);
                    }
                    trackData.setSegments(segments);
                }

                trackResponse.setData(trackData);
            }
            trackResponse.setCode(0);
        } else {
            trackResponse.setCode(errCode);
        }

        return trackResponse;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<String, String>(8);
        params.put("key", CipherUtils.getKey(context));

        // Order ID, vehicle ID and order status are sent only when non-null and non-empty, so an
        // unset filter is omitted rather than sent blank.
        if (!TextUtils.isEmpty(request.getOrderId())) {
            params.put("orderId", request.getOrderId());
        }
        if (!TextUtils.isEmpty(request.getVehicleId())) {
            params.put("vehicleId", request.getVehicleId());
        }
        if (!TextUtils.isEmpty(request.getOrderStatus())) {
            params.put("orderStatus", request.getOrderStatus());
        }
        // Both time bounds are always sent, as the String.valueOf text of whatever the getters
        // return.
        params.put("startTime", String.valueOf(request.getStartTime()));
        params.put("endTime", String.valueOf(request.getEndTime()));

        return params;
    }
}
