// Stand-in for the script engine's message receiver (AJX3): native side of page-to-native messages.
package com.autonavi.minimap.ajx3.message;

public interface IAjxMessageReceiver {
    void onMessageReceive(String type, String data);
}
