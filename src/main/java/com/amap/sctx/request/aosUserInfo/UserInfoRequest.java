/*
 * Fetches user information for an order over a GET request and pulls the adiu value out of a
 * successful reply. The constructor stores the order id, buildParams sends it with the key from
 * CipherUtils, and parseResponse turns the JSON reply into a RequestResult.
 */
package com.amap.sctx.request.aosUserInfo;

import android.content.Context;

import com.amap.sctx.request.RequestConstants;
import com.amap.sctx.utils.SctxUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.CipherUtils;

public class UserInfoRequest extends RequestConstants {
	private String orderId;
	public UserInfoRequest(Context context, String orderId) {
		super(context);
		// Sets the inherited request flags: this call is tied to an order and is not a POST.
		this.isOrderRequest = true;
		this.isPostRequest = false;
		this.orderId = orderId;
	}

	@Override
	public RequestResult parseResponse(String result) throws Throwable {
		RequestResult requestResult = new RequestResult();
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
		requestResult.code = errCode;
		requestResult.message = message;
		requestResult.detail = detail;

		// Only errcode 10000 counts as success; e.g. {"errcode":10000,"data":{"adiu":"a1"}} gives
		// code 10000 and adiu "a1", while a reply with no errcode gets code -1 with an empty
		// message and detail.
		if (errCode == 10000) {
			if (!SctxUtils.isEmpty(jsonObject.optString("data"))) {
				JSONObject data = jsonObject.optJSONObject("data");
				if (data != null) {
					requestResult.adiu = data.optString("adiu");
				}
			}
		}
		return requestResult;
	}

	@Override
	public Map<String, String> buildParams() {
		Map<String, String> header = new HashMap<>(8);
		header.put("key", CipherUtils.getKey(context));
		header.put("orderID", orderId);
		return header;
	}

	@Override
	public String getUri() {
		return "v1/aos/route/userinfo";
	}
}
