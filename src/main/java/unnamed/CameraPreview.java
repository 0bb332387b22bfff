/*
 * Wraps a SurfaceView and listens to its holder. The surface counts as ready from its first size
 * or format change until it is destroyed. Every change is also passed on to the callback, if one
 * is set.
 */
package unnamed;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface a camera previews on; tells its callback when the surface changes.
 */
public class CameraPreview implements SurfaceHolder.Callback {
    public final SurfaceView view;
    public Callback callback;
    public boolean ready;

    public CameraPreview(SurfaceView view) {
        this.view = view;
        view.getHolder().addCallback(this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Height over width of the surface; 4:3 until it is laid out. */
    public float getRatio() {
        // Example: a view 1080 wide and 1440 high gives 1440 / 1080 = 1.333. Before layout the
        // width is 0, so the fixed 4/3 is used instead of dividing by zero.
        return view.getWidth() > 0 ? view.getHeight() / (float) view.getWidth() : 4f / 3f;
    }

    public boolean isReady() {
        return ready;
    }

    public Class<?> getOutputClass() {
        return SurfaceHolder.class;
    }

    public SurfaceHolder getSurfaceHolder() {
        return view.getHolder();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Ready is set here rather than in surfaceCreated, because the surface's size and format
        // are only known once it has changed.
        ready = true;
        if (callback != null) {
            callback.onSurfaceChanged();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After destruction nothing can be drawn to the holder until the next change sets ready
        // again.
        ready = false;
    }

    public interface Callback {
        void onSurfaceChanged();
    }
}
