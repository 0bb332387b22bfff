/*
 * Forwards one camera preview frame to a Handler. Every frame that arrives while the callback is
 * not stopped clears the camera's one-shot callback. The first such frame after setHandler is sent
 * as a message, with preview width and height as its two int arguments and the frame bytes as its
 * object. The handler is then dropped, so no further frame is sent until setHandler is called
 * again. stop sets a flag that makes frames be ignored until resume.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

public final class PreviewFrameCallback implements Camera.PreviewCallback {
    public Handler handler;
    public int messageWhat;
    public boolean stopped = false;

    public void setHandler(Handler handler, int messageWhat) {
        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    public void resume() {
        this.stopped = false;
    }

    public void stop(Camera camera) {
        this.stopped = true;
        camera.setOneShotPreviewCallback(null);
    }

    @Override // android.hardware.Camera.PreviewCallback
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (this.stopped) {
            return;
        }
        camera.setOneShotPreviewCallback(null);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        if (this.handler != null) {
            // Preview size is read from the camera parameters at the moment the frame arrives.
            Message message = this.handler.obtainMessage(this.messageWhat, size.width, size.height, data);
            message.sendToTarget();
            this.handler = null;
        }
    }
}
