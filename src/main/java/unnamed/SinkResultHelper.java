package unnamed;

/**
 * Hands data on to a sink's data callback until it is taken or no callback takes any more.
 */
public class SinkResultHelper {
    public static void complete(Response2 sink, ByteBufferList data) {
        DataCallback callback;
        while ((callback = sink.getDataCallback()) != null && data.remaining() > 0) {
            int remaining = data.remaining();
            callback.onDataAvailable(sink, data);
            // a callback that took nothing and stayed in place waits for more data
            if (remaining == data.remaining() && callback == sink.getDataCallback()) {
                break;
            }
        }
    }
}
