/*
 * Base of the signal collectors that run on a given looper. Each gets a handler on that looper
 * from the location SDK's handler-thread manager, a read-write lock for its shared state, and the
 * started and resumed flags for tracking its two levels of activation.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A signal collector on a looper: started and resumed are its two activation flags.
 */
public abstract class BaseCollector {
    public static final String TAG = "ice_gather";
    public boolean started;
    public boolean resumed;
    public AmapHandler handler;
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public BaseCollector(AmapLooper looper) {
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    public abstract void startListening();

    public abstract void stopListening();

    public abstract void pauseListening();

    public abstract void resumeListening();
}
