/*
 * Base for tasks that run work on a handler bound to the given looper and report through a
 * GatherCallback; subclasses supply start, onStop and isReady.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;

public abstract class HandlerTask {
    public AmapHandler handler;
    public GatherCallback listener;
    /**
     * Both status fields start at -1 until a subclass sets them.
     */
    public int status = -1;
    public int lastStatus = -1;
    public AmapLooper looper;

    public HandlerTask(AmapLooper looper, GatherCallback listener) {
        // called only for its side effects; the result is not used
        NaviGlobals.getInstance();

        this.looper = looper;
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        this.listener = listener;
    }

    public abstract void start();

    public abstract void onStop();

    public abstract boolean isReady();
}
