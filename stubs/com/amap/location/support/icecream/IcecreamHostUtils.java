// Stand-in for the gathering host's bridge (com.amap.location.support.icecream): keeps the params
// sent to the host; the host's fixes are the device's passive fixes (main looper); its broadcasts
// and system signals come in through dispatchBroadcast/dispatchSignal (the host's side) and go to
// the listeners of that action or type.
package com.amap.location.support.icecream;

import android.os.Looper;
import android.os.SystemClock;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapLocationListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IcecreamHostUtils {
    public static final List<String> sentParams = new CopyOnWriteArrayList<>();
    private static final List<IcecreamBroadcastListener> broadcastListeners = new CopyOnWriteArrayList<>();
    private static final List<IcecreamSignalListener> signalListeners = new CopyOnWriteArrayList<>();

    public static void sendParam(String params) {
        sentParams.add(params);
    }

    public static void addLocationListener(AmapLocationListener listener) {
        AmapContext.getSignalManager().getGnss().requestPassiveUpdates(listener, new AmapLooper(Looper.getMainLooper()));
    }

    public static void removeLocationListener(AmapLocationListener listener) {
        AmapContext.getSignalManager().getGnss().removePassiveUpdates(listener);
    }

    public static void addBroadcastListener(IcecreamBroadcastListener listener) {
        broadcastListeners.add(listener);
    }

    public static void removeBroadcastListener(IcecreamBroadcastListener listener) {
        broadcastListeners.remove(listener);
    }

    public static void addSystemSignalListener(IcecreamSignalListener listener) {
        signalListeners.add(listener);
    }

    public static void removeSystemSignalListener(IcecreamSignalListener listener) {
        signalListeners.remove(listener);
    }

    public static void dispatchBroadcast(int action, long data1, long data2, Object obj) {
        for (IcecreamBroadcastListener listener : broadcastListeners) {
            if (listener.getAction() == action) {
                listener.handleMessage(action, data1, data2, obj);
            }
        }
    }

    public static void dispatchSignal(long type, Object... args) {
        for (IcecreamSignalListener listener : signalListeners) {
            if (listener.getType() == type) {
                listener.onSignalReceive(SystemClock.elapsedRealtime(), args);
            }
        }
    }
}
