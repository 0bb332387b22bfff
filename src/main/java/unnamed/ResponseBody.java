package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * A body stage: takes the data of the response it is attached to and hands it on to its own
 * callback; its end (with or without an error) is told once.
 */
public class ResponseBody implements Response2, DataCallback {
    public DataCallback dataCallback;
    public Consumer<Exception> endCallback;
    public RequestExecutor executor = new Handler(Looper.getMainLooper())::post;
    public boolean ended;
    public String charsetName;

    public void attach(Response2 source) {
        this.executor = source.getExecutor();
        source.setDataCallback(this);
        source.setEndCallback(this::onEnd);
    }

    public void resume(Response2 source) {
        source.setDataCallback(this);
    }

    @Override
    public void onDataAvailable(Response2 response, ByteBufferList data) {
        SinkResultHelper.complete(this, data);
    }

    public void onEnd(Exception e) {
        if (ended) {
            return;
        }
        ended = true;
        if (endCallback != null) {
            endCallback.accept(e);
        }
    }

    public void fail(Exception e) {
        onEnd(e);
    }

    @Override
    public void setDataCallback(DataCallback callback) {
        this.dataCallback = callback;
    }

    @Override
    public DataCallback getDataCallback() {
        return dataCallback;
    }

    @Override
    public void setEndCallback(Consumer<Exception> callback) {
        this.endCallback = callback;
    }

    @Override
    public RequestExecutor getExecutor() {
        return executor;
    }

    @Override
    public String getCharsetName() {
        return charsetName;
    }
}
