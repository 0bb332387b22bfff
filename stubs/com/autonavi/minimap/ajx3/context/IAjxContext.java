// Stand-in for the script engine's page context (AJX3): names the page's script path.
package com.autonavi.minimap.ajx3.context;

public interface IAjxContext {
    String getJsPath();
}
