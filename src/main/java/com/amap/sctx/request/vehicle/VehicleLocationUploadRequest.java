/*
 * Sends a batch of vehicle positions to "v1/data/vehicle" as a POST with a hand-assembled JSON
 * body. The base class is expected to use getUri, getRequestHead, buildParams and getEntityBytes
 * to form the request, then pass the reply text to parseResponse. The body comes from the params
 * held in request, while the query carries only the key from CipherUtils. Replies are reduced to a
 * code, message and detail, with no payload.
 */
package com.amap.sctx.request.vehicle;

import android.content.Context;

import com.amap.sctx.request.RequestConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.CipherUtils;

public class VehicleLocationUploadRequest extends RequestConstants<VehicleUploadParams, VehicleUploadResponse> {
    public VehicleLocationUploadRequest(Context context, VehicleUploadParams vehicleUploadParams) {
        super(context, vehicleUploadParams);
        // POST is needed because getEntityBytes supplies the body; logging is switched on for this
        // request.
        isPostRequest = true;
        logEnabled = true;
    }

    @Override
    public String getUri() {
        return "v1/data/vehicle";
    }

    @Override
    public VehicleUploadResponse parseResponse(String response) throws Throwable {
        // These defaults hold when the reply lacks "errcode": code stays -1 and message and detail
        // stay empty, so a body like {"ok":1} parses to code -1.
        String errMsg = "";
        String errDetail = "";
        int errCode = -1;
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("errcode")) {
            errCode = jsonObject.optInt("errcode");
            errMsg = jsonObject.optString("errmsg");
            errDetail = jsonObject.optString("errdetail");
        }
        VehicleUploadResponse uploadResponse = new VehicleUploadResponse();
        uploadResponse.code = errCode;
        uploadResponse.message = errMsg;
        uploadResponse.detail = errDetail;
        return uploadResponse;
    }

    private byte[] cachedEntityBytes = null;

    @Override
    public byte[] getEntityBytes() {
        synchronized (this) {
            if (cachedEntityBytes != null) return cachedEntityBytes;
            try {
                // The JSON is built by string appends, so each field goes in as its toString text;
                // msgid, type, key, vehicleID, location and orderID are wrapped in quotes, the
                // numeric fields are not.
                StringBuilder vehicleInfoStr = new StringBuilder();
                vehicleInfoStr.append("{\"msgid\": \"").append(request.getData().msgId).append("\",");
                vehicleInfoStr.append("\"type\": \"").append(request.getData().type).append("\",");
                vehicleInfoStr.append("\"time\": ").append(request.getData().time).append(",");
                vehicleInfoStr.append("\"key\": \"").append(request.getData().key).append("\",");
                vehicleInfoStr.append("\"data\": {");
                vehicleInfoStr.append("\"vehicles\": [{");
                List<VehicleInfo> vehicles = request.getData().vehicles;
                if (vehicles != null && vehicles.size() > 0) {
                    for (int i = 0; i < vehicles.size(); i++) {
                        // Writing "},{" before every vehicle after the first closes the previous
                        // object and opens the next; with two vehicles the array reads
                        // [{...},{...}], while a null or empty list still yields [{}] from the
                        // fixed brackets.
                        if (i > 0) {
                            vehicleInfoStr.append("},{");
                        }
                        VehicleInfo vehicle = vehicles.get(i);
                        vehicleInfoStr.append("\"vehicleID\": \"").append(vehicle.vehicleId).append("\",");
                        // The location is a single string of longitude then latitude, e.g. 116.39
                        // and 39.9 become "116.39,39.9".
                        vehicleInfoStr.append("\"location\": \"").append(vehicle.location.longitude)
                                .append(",").append(vehicle.location.latitude).append("\",");
                        vehicleInfoStr.append("\"state\":").append(vehicle.state).append(",");
                        vehicleInfoStr.append("\"timestamp\":").append(vehicle.timestamp).append(",");
                        vehicleInfoStr.append("\"battery\":").append(vehicle.battery).append(",");
                        vehicleInfoStr.append("\"accuracy\":").append(vehicle.accuracy).append(",");
                        vehicleInfoStr.append("\"speed\":").append(vehicle.speed).append(",");
                        vehicleInfoStr.append("\"direction\":").append(vehicle.direction).append(",");
                        vehicleInfoStr.append("\"mileage\":").append(vehicle.mileage).append(",");
                        vehicleInfoStr.append("\"vehicleType\":").append(vehicle.vehicleType).append(",");
                        vehicleInfoStr.append("\"seats\":").append(vehicle.seats).append(",");
                        vehicleInfoStr.append("\"orderID\": \"").append(vehicle.orderId).append("\"");
                    }
                }
                // Closes the last vehicle object, the array, the data object and the root object.
                vehicleInfoStr.append("}]}}");
                return vehicleInfoStr.toString().getBytes("utf-8");
            } catch (Throwable ignore) {
            }
            // Any failure while building, such as a null vehicle location, ends here and the
            // method returns null.
            return null;
        }
    }

    @Override
    public Map<String, String> getRequestHead() {
        Map<String, String> headMap = new HashMap<String, String>(8);
        headMap.put("Content-Type", "application/json;charset=UTF-8");
        return headMap;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<String, String>(8);
        params.put("key", CipherUtils.getKey(context));
        return params;
    }
}
