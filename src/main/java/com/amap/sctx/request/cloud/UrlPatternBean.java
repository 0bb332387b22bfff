/*
 * Carries a host and a list of white-listed URL paths; CloudControlRequest fills it, and it is
 * Parcelable so it can be passed across Android components. The list is a CopyOnWriteArrayList,
 * whose iterators do not throw on concurrent changes.
 */
package com.amap.sctx.request.cloud;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.CopyOnWriteArrayList;

public class UrlPatternBean implements Parcelable {
	private String host;
	private CopyOnWriteArrayList<String> whiteUrls;

	/**
	 * Reads the host first and then the list, in the order writeToParcel writes them; the list is
	 * created here so readList has a target.
	 */
	public UrlPatternBean(Parcel in) {
		host = in.readString();
		whiteUrls = new CopyOnWriteArrayList<>();
		in.readList(whiteUrls, getClass().getClassLoader());
	}

	public static final Creator<UrlPatternBean> CREATOR = new Creator<UrlPatternBean>() {
		@Override
		public UrlPatternBean createFromParcel(Parcel in) {
			return new UrlPatternBean(in);
		}

		@Override
		public UrlPatternBean[] newArray(int size) {
			return new UrlPatternBean[size];
		}
	};

	/**
	 * Leaves both fields null until setHost and setWhiteUrls are called.
	 */
	public UrlPatternBean() {
	}

	public void setHost(String host) {
		this.host = host;
	}

	@Override
	public String toString() {
		return "UrlPatternBean{" +
				"host='" + host + '\'' +
				", whiteUrls=" + whiteUrls +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(host);
		dest.writeList(whiteUrls);
	}

	/**
	 * Returns the stored list itself, so changes made through it show in this bean.
	 */
	public CopyOnWriteArrayList<String> getWhiteUrls() {
		return whiteUrls;
	}

	public void setWhiteUrls(CopyOnWriteArrayList<String> whiteUrls) {
		this.whiteUrls = whiteUrls;
	}
}
