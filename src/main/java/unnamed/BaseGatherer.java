/*
 * Skeleton for a start/stop/reset/release lifecycle that gives each subclass a handler on the
 * supplied looper, plus state flags and a read-write lock.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class BaseGatherer {
    public static String tag = "ice_gather";
    public boolean initialized; //是否初始化
    public boolean running;

    public AmapHandler handler;

    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public BaseGatherer(AmapLooper looper) {
        // Each construction overwrites the static tag shared by every gatherer.
        tag = NaviGlobals.getDefaultName();
        handler= AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    public abstract void onStart();
    public abstract void onStop();
    public abstract void onReset();
    public abstract void onRelease();

}
