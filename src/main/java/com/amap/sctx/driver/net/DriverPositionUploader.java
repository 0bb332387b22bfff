package com.amap.sctx.driver.net;

import com.amap.sctx.SCTXConfig;
import com.amap.sctx.driver.location.LocationHistoryList;
import com.amap.sctx.driver.location.PositionStatistics;
import com.amap.sctx.driver.params.DriverInfo;
import com.amap.sctx.request.vehicle.VehicleInfo;
import com.amap.sctx.request.vehicle.VehicleLocationUploadRequest;
import com.amap.sctx.request.vehicle.VehicleUploadParams;
import com.amap.sctx.request.vehicle.VehicleUploadResponse;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.sharetrip.log.SLog;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Sends the driver's newest fix that DriverLocationManager accepted (its trace history) to the
 * route-sharing server (v1/data/vehicle) as the vehicle of the driver id, with the current order.
 */
public class DriverPositionUploader {
    private static final DriverPositionUploader INSTANCE = new DriverPositionUploader();
    private SCTXTraceLocation lastUploaded;

    public static DriverPositionUploader getInstance() {
        return INSTANCE;
    }

    /**
     * @param skipSame  a fix already sent is not sent again
     * @param resend    send the last sent fix when there is no newer one
     * @param emptyCar  the vehicle has no order listening (state 0, else 1)
     */
    public synchronized void uploadPosition(boolean skipSame, boolean resend, boolean emptyCar) {
        List<SCTXTraceLocation> accepted = LocationHistoryList.getInstance().getLocationsCopy();
        SCTXTraceLocation record = accepted.isEmpty() ? null : accepted.get(accepted.size() - 1);
        if (record == null || (skipSame && record == lastUploaded && !resend)) {
            return;
        }
        VehicleInfo vehicle = new VehicleInfo();
        vehicle.vehicleId = DriverInfo.getPlateLabel();
        vehicle.orderId = emptyCar ? "" : Objects.toString(DriverNetManager.getInstance().getOrderId(), "");
        vehicle.location = record.getLocation();
        vehicle.state = emptyCar ? 0 : 1;
        vehicle.timestamp = record.getLocatetime();
        vehicle.accuracy = record.getAccuracy();
        vehicle.speed = record.getSpeed();
        vehicle.direction = record.getDirection();
        VehicleUploadParams.Data data = new VehicleUploadParams.Data();
        data.msgId = vehicle.vehicleId + "_" + record.getLocatetime();
        data.type = "driver";
        data.key = SCTXConfig.getSdkKey();
        data.time = System.currentTimeMillis();
        data.vehicles = Collections.singletonList(vehicle);
        try {
            VehicleUploadResponse response = new VehicleLocationUploadRequest(SCTXConfig.getApplicationContext(), new VehicleUploadParams(data)).execute();
            SLog.i("uploadPosition", "upload", "code:" + response.code);
            lastUploaded = record;
            PositionStatistics.getInstance().recordEvent(0);
        } catch (Exception e) {
            SLog.w("uploadPosition", "uploadError", String.valueOf(e.getMessage()));
        }
    }
}
