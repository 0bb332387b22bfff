/*
 * Holds the inputs for one driving-route calculation: version and tracking fields, order id and
 * status, payload, XML data, scene and product. RouteDrivingRequest reads these through the
 * getters to build its query parameters and JSON body. It also copies trackExt, sdkTrackId and
 * timestamp onto the parsed result, so trackExt and timestamp travel with the reply rather than in
 * the body. getDriverLocationInfo adds a live snapshot of the driver's position, taken when the
 * body is built.
 */
package com.amap.sctx.request.calculate;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.core.routeinfo.RouteInfo;
import com.amap.sctx.driver.location.DriverLocationManager;
import com.amap.sctx.driver.route.RouteUtils;
import com.sharetrip.log.SRLog;

import org.json.JSONObject;

/**
 * desc: 路线计算请求参数
 */

public class RouteDrivingQuery {

	// SDK版本号
	private String sdkVersion;
	// 编码版本号
	private String encoderVersion;
	//协议相关参数
	private String sdkTrackId;
	// 推送数据算路版本
	private String pushDataNaviVersion;
	// 业务参数
	//订单号
	private String orderId;
	// 订单状态
	private int orderStatus;
	//推送数据
	private String payload;
	//主xml
	private String xmlData;
	//场景信息
	private String scene = SceneNames.unknownScene;
	//算路出信息
	public String cpProduct = null;

	/**
	 * Not sent in the request body; RouteDrivingRequest copies it onto the RouteDrivingResult so
	 * it stays with the reply.
	 */
	private String trackExt = null;

	/**
	 * Copied onto the result along with trackExt; it is separate from the timestamp inside
	 * driverLocation, which is the current time when the body is built.
	 */
	private long timestamp = 0;


	public RouteDrivingQuery() {
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setEncoderVersion(String encoderVersion) {
		this.encoderVersion = encoderVersion;
	}

	public String getEncoderVersion() {
		return encoderVersion;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setPushDataNaviVersion(String pushDataNaviVersion) {
		this.pushDataNaviVersion = pushDataNaviVersion;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public void setSdkTrackId(String sdkTrackId) {
		this.sdkTrackId = sdkTrackId;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setXmlData(String xmlData) {
		this.xmlData = xmlData;
	}


	/**
	 * Leaves out xmlData, trackExt and timestamp.
	 */
	@Override
	@NonNull
	public String toString() {
		return "RouteDrivingQuery{" +
				"sdkVersion='" + sdkVersion + '\'' +
				", encoderVersion='" + encoderVersion + '\'' +
				", sdkTrackId='" + sdkTrackId + '\'' +
				", pushDataNaviVersion='" + pushDataNaviVersion + '\'' +
				", orderId='" + orderId + '\'' +
				", orderStatus=" + orderStatus +
				", payload='" + payload + '\'' +
				", scene='" + scene + '\'' +
				", cpProduct='" + cpProduct + '\'' +
				'}';
	}

	public String getCpProduct() {
		return cpProduct;
	}

	/**
	 * Returns null when orderStatus is 0, so the request body then has no driverLocation key,
	 * since org.json's put drops a key given null. For any other status it returns an object. That
	 * object stays empty if the navigation route or car position is missing, and it may be partly
	 * filled if a put throws midway, because the error is only logged.
	 */
	public JSONObject getDriverLocationInfo(){
		if(orderStatus != 0){
			JSONObject locationInfo = new JSONObject();
			try {
				RouteInfo routeInfo = DriverLocationManager.getInstance().getNaviRouteInfo();	//当前司机位置
				if(routeInfo != null && routeInfo.getCarPosition() != null){
					LatLng latLng = routeInfo.getCarPosition();
					// Coordinates pass through RouteUtils.roundCoordinate before sending, and
					// isMatchNaviPath is sent as 1 or 0 rather than a boolean.
					locationInfo.put("lon", RouteUtils.roundCoordinate(latLng.longitude));
					locationInfo.put("lat", RouteUtils.roundCoordinate(latLng.latitude));
					locationInfo.put("altitude", routeInfo.getAltitude());
					locationInfo.put("accuracy", routeInfo.getAccuracy());
					locationInfo.put("direction", routeInfo.getBearing());
					locationInfo.put("speed", routeInfo.getSpeed());
					locationInfo.put("timestamp", System.currentTimeMillis());
					locationInfo.put("isMatchNaviPath", routeInfo.isMatchNaviPath() ? 1 : 0);
				}else{
					SRLog.w("sctxNewCal", "RouteDrivingQuery", "getDriverLocationInfo", "route is null");
				}
			}catch (Exception e){
				SExceptionLog.e("sctxNewCal", "RouteDrivingQuery-getDriverLocationInfo", e);
			}
			return locationInfo;
		}
		return null;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public void setTrackExt(String trackExt) {
		this.trackExt = trackExt;
	}

	public String getPayload() {
		return payload;
	}

	public String getTrackExt() {
		return trackExt;
	}

	public String getPushDataNaviVersion() {
		return pushDataNaviVersion;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getScene() {
		return scene;
	}

	public void setCpProduct(String cpProduct) {
		this.cpProduct = cpProduct;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getSdkTrackId() {
		return sdkTrackId;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public String getXmlData() {
		return xmlData;
	}

}
