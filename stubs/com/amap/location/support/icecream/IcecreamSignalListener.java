// Stand-in for the gathering host's system-signal listener (com.amap.location.support.icecream).
package com.amap.location.support.icecream;

public interface IcecreamSignalListener {
    void onSignalReceive(long elapsedTime, Object... args);

    long getType();
}
