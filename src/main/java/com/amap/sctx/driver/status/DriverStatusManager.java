/*
 * Keeps one driver state at a time behind a synchronized singleton and moves it only through
 * transferTo, which goOnline and goOffline call. A move asks the current state twice: its
 * handleTransition may refuse by throwing, and its transferable list must contain the target
 * class. isOnline counts every state except rest.
 */
package com.amap.sctx.driver.status;

import com.amap.sctx.core.SctxException;
import com.sharetrip.log.SLog;

/**
 * The driver's current state, starting at rest. Online is dispatching (or in an order); a move the
 * current state refuses or does not list is logged and the state stays.
 */
public class DriverStatusManager {
    private static final DriverStatusManager INSTANCE = new DriverStatusManager();
    private DriverStatus current = new RestStatus();

    public static DriverStatusManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isOnline() {
        return !(current instanceof RestStatus);
    }

    public void goOnline() {
        transferTo(DispatchingStatus.class);
    }

    public void goOffline() {
        transferTo(RestStatus.class);
    }

    /**
     * Asking for the state already held returns true at once, with no onEnd or onStart. The
     * handleTransition result is ignored; only its exception refuses. The target class needs a
     * no-argument constructor, else false comes back without a log.
     */
    public synchronized boolean transferTo(Class<? extends DriverStatus> clazz) {
        if (clazz.isInstance(current)) {
            return true;
        }
        try {
            current.handleTransition(clazz);
            if (!current.getTransferableStatuses().contains(clazz)) {
                throw new SctxException(1903, current.getStatusName() + "不能切换到" + clazz.getSimpleName());
            }
            DriverStatus next = clazz.getDeclaredConstructor().newInstance();
            // Both fields are set before onEnd so the old state logs the code it goes to, and the
            // new one is current before its onStart runs.
            next.skipStartReport = current instanceof OrderStatus;
            current.nextStatusCode = next.getStatusCode();
            current.onEnd();
            current = next;
            next.onStart();
            return true;
        } catch (SctxException e) {
            SLog.w("driverStatus", "transferError", e.getErrorCode() + ":" + e.getErrorMessage());
            return false;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
