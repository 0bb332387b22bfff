// Stand-in for the script engine's page context (AJX3): names the page's script path and takes the
// node events native code sends to the page, and names the native page it is shown in.
package com.autonavi.minimap.ajx3.context;

import com.autonavi.minimap.ajx3.core.JsContext;
import com.autonavi.minimap.ajx3.core.EventInfo;

public interface IAjxContext {
    String getJsPath();

    JsContext getJsContext();

    void invokeJsEvent(EventInfo eventInfo);

    /** The native page showing this script page, or null. */
    IJsPage getJsPage();
}
