// Stand-in for the gathering host's broadcast listener (com.amap.location.support.icecream).
package com.amap.location.support.icecream;

public interface IcecreamBroadcastListener {
    void handleMessage(int action, long data1, long data2, Object obj);

    int getAction();
}
