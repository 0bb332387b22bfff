// Stand-in for the script engine's view property (AJX3): the view a property belongs to.
package com.autonavi.minimap.ajx3.widget.property;

import android.view.View;

public class BaseProperty {
    public final View view;

    public BaseProperty(View view) {
        this.view = view;
    }
}
