// Stand-in for the script engine's page context (AJX3): names the page's script path.
package com.autonavi.minimap.ajx3.context;

import com.autonavi.minimap.ajx3.core.JsContext;

public interface IAjxContext {
    String getJsPath();

    JsContext getJsContext();
}
