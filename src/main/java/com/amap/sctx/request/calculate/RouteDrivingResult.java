/*
 * Holds a calculated driving route: route parameters, the bin string, and start, end and via
 * points. It also carries routeExt, plus trackExt, sdkTrackId and timestamp, which
 * RouteDrivingRequest copies from the query. parseJson fills it from the reply's data object. The
 * Parcelable methods let it be passed between Android components, writing and reading fields in
 * one fixed order.
 */
package com.amap.sctx.request.calculate;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.core.waypoint.WayPointItem;
import com.amap.sctx.utils.SctxUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc: 路线计算产品信息
 */

public class RouteDrivingResult implements Parcelable {
	//"routeParam": {
	public String routeId;
	public int orderStatus;
	public int strategy;
	public int type;
	//},
	public String bin;
	//        "startPoint": {
	public LatLng startPoint = null;
	//        },
	//        "endPoint": {
	public LatLng endPoint = null;
	//        },
	//        "viaPoints": [],
	public List<WayPointItem> viaPoints = null;
	public String routeExt;

	public String trackExt = null;
	public String sdkTrackId = null;
	public long timestamp = 0;
	public RouteDrivingResult() {

	}

	/**
	 * Missing sections leave fields at their defaults: with no routeParam, routeId stays null and
	 * the ints stay 0, and with no startPoint or an empty location, startPoint stays null;
	 * optString gives "" for a missing bin or routeExt.
	 */
	public void parseJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		try {
			JSONObject routeParamObject = jsonObject.optJSONObject("routeParam");
			if(routeParamObject!=null){
				routeId = routeParamObject.optString("routeID");
				orderStatus = routeParamObject.optInt("orderStatus");
				strategy = routeParamObject.optInt("strategy");
				type = routeParamObject.optInt("type");
			}

			bin = jsonObject.optString("bin");
			JSONObject startObject = jsonObject.optJSONObject("startPoint");
			if(startObject!=null){
				String startLocation = startObject.optString("location");
				if (!SctxUtils.isEmpty(startLocation)) {
					startPoint = SctxUtils.parseLatLng(startLocation);
				}
			}

			JSONObject endObject = jsonObject.optJSONObject("endPoint");
			if(endObject!=null) {
				String endLocation = endObject.optString("location");
				if (!SctxUtils.isEmpty(endLocation)) {
					endPoint = SctxUtils.parseLatLng(endLocation);
				}
			}

			JSONArray viasJSONArray = jsonObject.optJSONArray("viaPoints");
			if (viasJSONArray != null) {
				// One WayPointItem is added per array element even when its location is empty, so
				// items may lack a location. An element that is not an object throws; the catch
				// keeps the points already added, and routeExt stays unset.
				viaPoints = new ArrayList<>();
				for (int i = 0; i < viasJSONArray.length(); i++) {
					JSONObject viaObject = viasJSONArray.getJSONObject(i);
					WayPointItem wayPointItem = new WayPointItem();
					String viaPoint = viaObject.optString("location");
					if (!SctxUtils.isEmpty(viaPoint)) {
						wayPointItem.setLocation(SctxUtils.parseLatLng(viaPoint));
					}
					viaPoints.add(wayPointItem);
				}
			}
			routeExt = jsonObject.optString("routeExt");
		} catch (Exception e) {
			SExceptionLog.e("sctxNewCal", "RouteDrivingResult-parseJson", e, true);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here must match the read order in the Parcel constructor field for field, so
	 * a new field goes at the same place in both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(routeId);
		dest.writeInt(orderStatus);
		dest.writeInt(strategy);
		dest.writeInt(type);
		dest.writeParcelable(startPoint,flags);
		dest.writeParcelable(endPoint,flags);
		dest.writeTypedList(viaPoints);
		dest.writeString(trackExt);
		dest.writeString(bin);
		dest.writeString(routeExt);
		dest.writeString(sdkTrackId);
		dest.writeLong(timestamp);
	}

	/**
	 * LatLng's class loader rebuilds the start and end points, and the via points come back
	 * through WayPointItem.CREATOR.
	 */
	public RouteDrivingResult(Parcel in) {
		routeId = in.readString();
		orderStatus = in.readInt();
		strategy = in.readInt();
		type = in.readInt();
		startPoint = in.readParcelable(LatLng.class.getClassLoader());
		endPoint = in.readParcelable(LatLng.class.getClassLoader());
		viaPoints = in.createTypedArrayList(WayPointItem.CREATOR);
		trackExt = in.readString();
		bin = in.readString();
		routeExt = in.readString();
		sdkTrackId = in.readString();
		timestamp = in.readLong();
	}

	public static final Creator<RouteDrivingResult> CREATOR = new Creator<RouteDrivingResult>() {
		public RouteDrivingResult createFromParcel(Parcel in) {
			return new RouteDrivingResult(in);
		}

		public RouteDrivingResult[] newArray(int size) {
			return new RouteDrivingResult[size];
		}
	};
}
