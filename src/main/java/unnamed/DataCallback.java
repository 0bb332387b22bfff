package unnamed;

/**
 * Receives the data a response hands on.
 */
public interface DataCallback {
    void onDataAvailable(Response2 response, ByteBufferList data);

    /**
     * Drops whatever data still comes.
     */
    class EndOfData implements DataCallback {
        @Override
        public void onDataAvailable(Response2 response, ByteBufferList data) {
            data.recycle();
        }
    }
}
