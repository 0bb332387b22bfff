// Stand-in for an AMap marker kept in the map's memory.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

import java.util.List;

public final class Marker extends BaseOverlay {
    private LatLng position;
    private BitmapDescriptor icon;
    private String snippet;
    private final List<Marker> owner;
    private Object object;
    private Animation animation;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        setMarkerOptions(options);
    }

    public void setMarkerOptions(MarkerOptions options) {
        this.position = options.position;
        this.icon = options.icon;
        this.snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getSnippet() {
        return snippet;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Draws nothing in between: a move animation puts the marker at its target. */
    public void startAnimation() {
        if (animation instanceof TranslateAnimation) {
            position = ((TranslateAnimation) animation).target;
        }
    }

    /**
     * Visible means still in the map's list; there is no hiding, whereas AMap's isVisible reports
     * the marker's own visibility flag.
     */
    public boolean isVisible() {
        return owner.contains(this);
    }

    public void remove() {
        owner.remove(this);
    }

    public void destroy() {
        remove();
    }
}
