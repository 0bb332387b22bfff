/*
 * Tracks whether host broadcasts of action 1 keep arriving and reports the status through the
 * inherited listener. start registers the broadcast listener and onStop removes it. Each broadcast
 * sets status to 1 and restarts a 10-second timer on the inherited handler; if the timer fires,
 * status drops to 0. Example: broadcasts at 0 s and 4 s keep status at 1 until 14 s.
 */
package unnamed;

import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamBroadcastListener;
import com.amap.location.support.icecream.IcecreamHostUtils;

public class BroadcastStopHandler extends HandlerTask {

    public BroadcastStopHandler(AmapLooper looper, GatherCallback callback) {
        super(looper, callback);
    }

    public IcecreamBroadcastListener broadcastListener = new IcecreamBroadcastListener() {

        @Override
        public void handleMessage(int action, long data1, long data2, Object obj) {
            if (action == 1) {
                status = 1;
                // The listener is told only when lastStatus was not already 1, that is, on the
                // switch to active.
                if (1 != lastStatus) {
                    listener.onStatusChanged();
                }
                lastStatus = status;
                if (handler != null) {
                    // Removing the callback before posting leaves only one stop pending, so each
                    // broadcast restarts the timer and timers do not pile up.
                    handler.removeCallbacks(delayedStopTask);
                    handler.postDelayed(delayedStopTask, 10000L);
                }
            }
        }

        @Override
        public int getAction() {
            return 1;
        }
    };

    public Runnable delayedStopTask = new Runnable() {
        @Override
        public void run() {
            status = 0;
            lastStatus = status;
            listener.onStatusChanged();
        }
    };

    @Override
    public boolean isReady() {
        return status == 1;
    }

    @Override
    public void start() {
        IcecreamHostUtils.addBroadcastListener(broadcastListener);
    }

    @Override
    public void onStop() {
        IcecreamHostUtils.removeBroadcastListener(broadcastListener);
    }
}
