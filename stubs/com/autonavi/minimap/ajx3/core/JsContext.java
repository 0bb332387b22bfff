// Stand-in for the script engine's page runtime (AJX3): snapshots a page node (a view of the page
// tagged with the node id) as a bitmap.
package com.autonavi.minimap.ajx3.core;

import android.graphics.Bitmap;

public interface JsContext {
    Bitmap snapShotFromNodeID(String nodeId);
}
