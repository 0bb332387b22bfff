/*
 * Fetches cloud-control settings over GET and turns a successful reply into a UrlPatternResponse
 * holding a host and a list of white-listed URL paths. buildParams identifies the device and SDK,
 * parseResponse checks the error code, and parseUrlPattern builds the UrlPatternBean from the data
 * object.
 */
package com.amap.sctx.request.cloud;

import android.content.Context;

import com.amap.sctx.SCTXConfig;
import com.amap.sctx.core.SctxEndpoints;
import com.amap.sctx.core.proxy.ProxyPathUtil;
import com.amap.sctx.request.RequestConstants;
import com.amap.sctx.utils.SctxUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CipherUtils;

/**
 * Description: 获取host
 */
public class CloudControlRequest extends RequestConstants<Object, CloudResult> {
	public CloudControlRequest(Context context) {
		super(context);
		this.isPostRequest = false;
	}

	/**
	 * Each whiteUrls entry is URL-decoded as UTF-8 and then passed through
	 * ProxyPathUtil.normalizePath; e.g. "%2Fv1%2Froute" decodes to "/v1/route" before normalizing.
	 */
	public UrlPatternResponse parseUrlPattern(JSONObject jsonObject) {
		UrlPatternResponse cloudControlData = new UrlPatternResponse();
		JSONObject urlPatternJSONObject = jsonObject.optJSONObject("urlPattern");

		String host =urlPatternJSONObject.optString("host");
		JSONArray whiteUrlsJSONObject = urlPatternJSONObject.optJSONArray("whiteUrls");

		CopyOnWriteArrayList<String> whiteUrls = new CopyOnWriteArrayList<>();
		// A missing whiteUrls array throws inside this try and leaves an empty list; if one entry
		// fails to decode, the loop stops there and the entries already added are kept.
		try {
			for (int j = 0; j < whiteUrlsJSONObject.length(); j++) {
				whiteUrls.add(ProxyPathUtil.normalizePath(URLDecoder.decode(whiteUrlsJSONObject.getString(j), "UTF-8")));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		UrlPatternBean patternBean = new UrlPatternBean();
		patternBean.setHost(host);
		patternBean.setWhiteUrls(whiteUrls);
		cloudControlData.setUrlPattern(patternBean);
		return cloudControlData;
	}

	@Override
	public CloudResult parseResponse(String result) throws Throwable {
		CloudResult requestResult = new CloudResult();
		JSONObject jsonObject = new JSONObject(result);

		int errCode = 0;
		String message = "";
		String detail = "";

		if (jsonObject.has("errcode")) {
			errCode = jsonObject.optInt("errcode");
			message = jsonObject.optString("errmsg");
			// errdetail is read without a has check; optString returns "" when it is absent, the
			// same result as the other requests.
			detail = jsonObject.optString("errdetail");
		} else {
			errCode = -1;
		}
		requestResult.code = errCode;
		requestResult.message = message;
		requestResult.detail = detail;

		// Only 10000 yields data; with no errcode the code becomes -1 and data stays unset.
		if (errCode == 10000) {
			if (!SctxUtils.isEmpty(jsonObject.optString("data"))) {
				JSONObject data = jsonObject.optJSONObject("data");
				if (data != null) {
					requestResult.data = parseUrlPattern(data);
				}
			}
		}
		return requestResult;
	}

	@Override
	public Map<String, String> buildParams() {
		Map<String, String> header = new HashMap<>();
		header.put("key", CipherUtils.getKey(context));
		// The same adiu value is sent under both diu and adiu, and platform is always "Android".
		header.put("diu", SCTXConfig.getAdiu());
		header.put("adiu", SCTXConfig.getAdiu());
		header.put("sdk_version", SctxEndpoints.SDK_VERSION);
		header.put("platform", "Android");
		return header;
	}

	@Override
	public String getUri() {
		return "v1/lbs-sctx/cloud/control";
	}
}
