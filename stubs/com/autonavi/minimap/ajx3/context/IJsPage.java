// Stand-in for the script engine's page type (AJX3): the native page a script page context belongs to.
package com.autonavi.minimap.ajx3.context;

public interface IJsPage {
}
