// Stand-in for the script engine's picture helper (AJX3): a property's image source.
package com.autonavi.minimap.ajx3.widget.property;

public class PictureHelper {
    public final BaseProperty property;

    public PictureHelper(BaseProperty property) {
        this.property = property;
    }

    public boolean isSVG() {
        return false;
    }
}
