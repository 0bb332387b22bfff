package com.amap.sctx.driver.status;

import com.amap.sctx.core.SctxException;
import com.sharetrip.log.SLog;

import java.util.ArrayList;

/**
 * A driver state. DriverStatusManager moves between them: the current state agrees
 * (handleTransition), must list the next one (getTransferableStatuses), is told the next state's code
 * and ended, then the next one starts.
 */
public abstract class DriverStatus {
    /** Set when the state is entered from an order: the dispatch report was made already. */
    protected boolean skipStartReport = false;
    /** The code of the state that follows this one, known before onEnd. */
    protected int nextStatusCode = -1;

    public void onStart() {
        SLog.i("driverStatus", "onStart", getStatusName());
    }

    public void onEnd() {
        SLog.i("driverStatus", "onEnd", getStatusName() + "->" + nextStatusCode);
    }

    public abstract ArrayList<Class<? extends DriverStatus>> getTransferableStatuses();

    public abstract DriverStatus handleTransition(Class<? extends DriverStatus> clazz) throws SctxException;

    public abstract int getStatusCode();

    public abstract String getStatusName();
}
