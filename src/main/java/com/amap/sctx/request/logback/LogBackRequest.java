package com.amap.sctx.request.logback;

import java.util.ArrayList;

/**
 * A log get-back call: "pull" the tasks of this device, or "update" the status of tasks.
 */
public class LogBackRequest {
    final String action;
    ArrayList<String> taskIds = new ArrayList<>();
    int status;
    String errorMessage;

    public LogBackRequest(String action) {
        this.action = action;
    }

    public void setTaskIds(ArrayList<String> taskIds) {
        this.taskIds = taskIds;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
