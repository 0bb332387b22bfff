/*
 * Sends a driving-route calculation to the route planning endpoint as a POST and turns the reply
 * into a RouteResponse. buildBody writes the RouteDrivingQuery into JSON, and getEntityBytes
 * encodes it unless the test environment is on. buildParams sends the version fields plus a cipher
 * flag that follows the same test-environment switch, so the parameters state whether the body is
 * encoded. execute logs the request before delegating, and parseResponse logs the outcome.
 */
package com.amap.sctx.request.calculate;

import android.content.Context;

import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.alclog.SNetLog;
import com.amap.sctx.core.SctxEndpoints;
import com.amap.sctx.core.SctxException;
import com.amap.sctx.request.RequestConstants;
import com.amap.sctx.utils.SctxUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.CipherUtils;

/**
 * desc: 路线计算接口
 */
public class RouteDrivingRequest extends RequestConstants<RouteDrivingQuery, RouteResponse> {
	public RouteDrivingRequest(Context context, RouteDrivingQuery routeDrivingQuery) {
		super(context, routeDrivingQuery);
		this.isOrderRequest = true;
		this.isPostRequest = true;
	}

	@Override
	public byte[] getEntityBytes() {
		// The body is rebuilt from the query on every call; the lock on this serializes concurrent
		// calls to the build and encode.
		synchronized (this) {
			String body = buildBody();
			try {
				if (SctxEndpoints.testEnvironment) {
					return body.getBytes(StandardCharsets.UTF_8);
				} else {
					return SctxUtils.encode(body.getBytes(StandardCharsets.UTF_8));
				}
			} catch (Throwable throwable) {
				// If encoding the UTF-8 bytes throws, the error is logged and the body is encoded
				// again from bytes in the platform default charset.
				SExceptionLog.e("sctxNewCal", "RouteDrivingHandler-getEntityBytes", throwable);
				return SctxUtils.encode(body.getBytes());
			}
		}
	}

	@Override
	public Map<String, String> getRequestHead() {
		Map<String, String> header = super.getRequestHead();
		header.put("Content-Type","application/json;charset=utf-8");
		return header;
	}

	@Override
	public RouteResponse parseResponse(String result) throws Throwable {
		RouteResponse routeResponse = new RouteResponse();
		JSONObject jsonObject = new JSONObject(result);
		int errCode = 0;
		String message = "";
		String detail = "";
		if (jsonObject.has("errcode")) {
			errCode = jsonObject.optInt("errcode");
			message = jsonObject.optString("errmsg");
			if (jsonObject.has("errdetail")) {
				detail = jsonObject.optString("errdetail");
			}
		} else {
			errCode = -1;
		}
		routeResponse.code = errCode;
		routeResponse.message = message;
		routeResponse.detail = detail;

		if (errCode == 10000) {
			if (!SctxUtils.isEmpty(jsonObject.optString("data"))) {
				JSONObject data = jsonObject.optJSONObject("data");
				if (data != null) {
					RouteDrivingResult routeDrivingResult = new RouteDrivingResult();
					// After parsing, trackExt, sdkTrackId and timestamp come from the query rather
					// than the reply, tying the result to the request that produced it.
					routeDrivingResult.parseJson(data);
					routeDrivingResult.trackExt = request.getTrackExt();
					routeDrivingResult.sdkTrackId = request.getSdkTrackId();
					routeDrivingResult.timestamp = request.getTimestamp();
					routeResponse.data = routeDrivingResult;
				}
			}
		}
		// Success is logged as 1 and anything else as the raw code, e.g. -1 when errcode was
		// missing; a reply that is not valid JSON throws earlier and is not logged here.
		SNetLog.logResponse(getUri(),request.getOrderId(),null,errCode==10000?1:errCode);
		return routeResponse;
	}

	@Override
	public Map<String, String> buildParams() {
		Map<String, String> header = new HashMap<>(8);
		header.put("key", CipherUtils.getKey(context));
		header.put("pushDataNaviVersion", request.getPushDataNaviVersion());
		// restuid is always sent empty, and b64 is fixed at "0".
		header.put("restuid","");
		header.put("sdkVersion",request.getSdkVersion());
		header.put("encoderVersion",request.getEncoderVersion());
		header.put("sdkTrackId",request.getSdkTrackId());
		header.put("cipher", SctxEndpoints.testEnvironment ? "0" : "1");
		header.put("b64", "0");
		return header;
	}

	public String buildBody() {
		JSONObject requestBody = new JSONObject();
		try {
			requestBody.put("cpOrderId", request.getOrderId());
			requestBody.put("cpProduct", request.getCpProduct());
			requestBody.put("payload", request.getPayload());
			requestBody.put("xmlData", request.getXmlData());
			// orderStatus goes out as a string, e.g. 2 becomes "2"; a null value, such as a
			// missing cpProduct or the null driverLocation for status 0, leaves its key out.
			requestBody.put("orderStatus", String.valueOf(request.getOrderStatus()));
			requestBody.put("scene", request.getScene());
			requestBody.put("driverLocation", request.getDriverLocationInfo());
		} catch (Throwable tw) {
		}
		return requestBody.toString();
	}
	public RouteResponse execute() throws SctxException {
		SNetLog.logRequest(getUri(),request.getOrderId(),null);
		return super.execute();
	}

	@Override
	public String getUri() {
		return "v1/tianji/plan/route/driving";
	}
}
