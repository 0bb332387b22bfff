package unnamed;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

/**
 * The driving-safety SDK's data intake: one thread whose SensorDataHandler buffers what
 * SecurityDispatcher sends and hands it to the processors.
 */
public class SecurityDataManager {
    private static final SecurityDataManager INSTANCE = new SecurityDataManager();
    private SensorDataHandler handler;

    public static SecurityDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized SensorDataHandler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("SecurityDataManager");
            thread.start();
            handler = new SensorDataHandler(thread.getLooper());
        }
        return handler;
    }

    public void post(int what, Bundle data) {
        Message message = handler().obtainMessage(what);
        message.setData(data);
        message.sendToTarget();
    }
}
