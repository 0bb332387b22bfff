/*
 * Keeps the camera refocusing in a loop. The constructor starts one autofocus request, the
 * callback schedules a background task that waits two seconds and calls start again, and stop ends
 * the loop. Nothing runs unless the camera's focus mode at construction is auto or macro. State
 * changes are synchronized on the manager, and the focusing flag and the task field stop
 * overlapping requests and duplicate restart tasks.
 */
package unnamed;

import android.hardware.Camera;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.RejectedExecutionException;

/**
 * Detects, reports, and executes the right events for camera auto-focus
 */
public final class AutoFocusManager implements Camera.AutoFocusCallback {

    /**
     * The focus modes for which the loop runs; they are checked once, in the constructor.
     */
    public static final Collection<String> supportedFocusModes = new ArrayList<String>(2);

    static {
        supportedFocusModes.add(Camera.Parameters.FOCUS_MODE_AUTO);
        supportedFocusModes.add(Camera.Parameters.FOCUS_MODE_MACRO);
    }

    public final Camera camera;
    public final boolean useAutoFocus;
    public boolean stopped;
    public boolean focusing;

    public AsyncTask<?, ?, ?> task;

    public AutoFocusManager(Camera camera) {
        this.camera = camera;
        String currentFocusMode = camera.getParameters().getFocusMode();
        this.useAutoFocus = supportedFocusModes.contains(currentFocusMode);
        start();
    }

    public synchronized void stop() {
        stopped = true;
        if (useAutoFocus) {
            cancelTask();
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException re) {
                ErrorReporter.report(re);
            }
        }
    }

    public synchronized void start() {
        if (useAutoFocus) {
            // This call is either the delayed restart or a fresh start, so the finished task is
            // cleared to let scheduleRestart create the next one.
            task = null;
            if (!stopped && !focusing) {
                try {
                    camera.autoFocus(this);
                    focusing = true;
                } catch (RuntimeException re) {
                    // If the focus request throws, it is retried after the delay instead of being
                    // dropped.
                    scheduleRestart();
                }
            }
        }
    }

    public final synchronized void cancelTask() {
        if (task != null) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                // cancel(true) interrupts a sleeping task; it reports the interrupt, then calls
                // start, which sees stopped and does nothing.
                task.cancel(true);
            }
            task = null;
        }
    }

    public final synchronized void scheduleRestart() {
        // The task check keeps at most one restart pending.
        if (!stopped && task == null) {
            AutoFocusTask newTask = new AutoFocusTask();
            try {
                newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                task = newTask;
            } catch (RejectedExecutionException ree) {
                ErrorReporter.report(ree);
            }
        }
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        focusing = false;
        scheduleRestart();
    }

    public final class AutoFocusTask extends AsyncTask<Object, Object, Object> {
        public AutoFocusTask() {}

        @Override
        public Object doInBackground(Object... voids) {
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                ErrorReporter.report(e);
                Thread.currentThread().interrupt();
            }
            start();
            return null;
        }
    }

}
