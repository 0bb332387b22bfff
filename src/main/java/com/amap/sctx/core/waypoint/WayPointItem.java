/*
 * Parcelable holder for one via point of a server route. Only the location can be set and only the
 * location is parcelled, so the id and name getters return null for items built here and for items
 * read from a parcel.
 */
package com.amap.sctx.core.waypoint;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

/**
 * A via point of a server route: its place, and a POI id and name (null: the plan gives places only).
 */
public class WayPointItem implements Parcelable {
    private LatLng location;
    private String id;
    private String name;

    public WayPointItem() {
    }

    protected WayPointItem(Parcel in) {
        // Reads the one field that writeToParcel writes. The order and set of fields read here
        // must stay matched to writeToParcel.
        location = in.readParcelable(LatLng.class.getClassLoader());
    }

    /**
     * The Creator that Android uses to rebuild items from a parcel, whether single items or
     * arrays.
     */
    public static final Creator<WayPointItem> CREATOR = new Creator<WayPointItem>() {
        @Override
        public WayPointItem createFromParcel(Parcel in) {
            return new WayPointItem(in);
        }

        @Override
        public WayPointItem[] newArray(int size) {
            return new WayPointItem[size];
        }
    };

    public void setLocation(LatLng location) {
        this.location = location;
    }

    /**
     * Returns the location passed to setLocation, or read from the parcel.
     */
    public LatLng getLatLng() {
        return location;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The location is written as a nested parcelable. This is the only field written,
        // mirroring the parcel constructor.
        dest.writeParcelable(location, flags);
    }
}
