// Stand-in for the location SDK's context (com.amap.location.support): hands out its handler
// factory, clocks, signal sources and key-value stores.
package com.amap.location.support;

import com.amap.location.support.handler.HandlerThreadManager;
import com.amap.location.support.signal.SignalManager;
import com.amap.location.support.storage.KeyValueStorerManager;

public class AmapContext {
    private static final HandlerThreadManager HANDLER_THREAD_MANAGER = new HandlerThreadManager();
    private static final PlatformStatus PLATFORM_STATUS = new PlatformStatus();
    private static final SignalManager SIGNAL_MANAGER = new SignalManager();
    private static final KeyValueStorerManager KEY_VALUE_STORER_MANAGER = new KeyValueStorerManager();

    public static HandlerThreadManager getHandlerThreadManager() {
        return HANDLER_THREAD_MANAGER;
    }

    public static PlatformStatus getPlatformStatus() {
        return PLATFORM_STATUS;
    }

    public static SignalManager getSignalManager() {
        return SIGNAL_MANAGER;
    }

    public static KeyValueStorerManager getKeyValueStorerManager() {
        return KEY_VALUE_STORER_MANAGER;
    }
}
