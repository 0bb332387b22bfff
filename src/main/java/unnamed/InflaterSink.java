/*
 * Decompresses incoming data with a java.util.zip Inflater and passes the result on. Each
 * onDataAvailable call drains the given buffer list through the inflater into output buffers.
 * Those buffers are appended to the output list, which is then handed to
 * SinkResultHelper.complete. Any exception goes to onEnd, which ends the inflater before passing
 * the error up.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.zip.Inflater;

/**
 * Inflater will decompress data written to it
 */

public class InflaterSink extends ResponseBody {

    /**
     * Set by the constructor and ended in onEnd, after which it is not meant to inflate again.
     */
    public Inflater inflater;
    /**
     * Accumulates inflated buffers. As a field, the same list is shared across calls.
     */
    public ByteBufferList output = new ByteBufferList();

    public InflaterSink() {
        this(new Inflater());
    }

    public InflaterSink(Inflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public void onEnd(Exception e) {
        inflater.end();
        if (e != null && inflater.getRemaining() > 0)
            e = new ToastException("data still remaining in inflater", e);
        super.onEnd(e);
    }

    // allocate output array of twice the input size (heuristic).
    // might need to allocate more.
    @Override
    public void onDataAvailable(Response2 response2, ByteBufferList byteBufferList) {
        try {
            // The first output buffer is requested at twice the compressed size, and each full
            // buffer is queued and replaced by one of double its capacity. For example, 1000 bytes
            // in requests 2000, then 4000, then 8000.
            ByteBuffer currentOutput = ByteBufferList.obtain(byteBufferList.remaining() * 2);
            while (byteBufferList.size() > 0) {
                ByteBuffer b = byteBufferList.remove();
                // Empty input buffers go back to the pool and are skipped.
                if (!b.hasRemaining())
                {
                    ByteBufferList.reclaim(b);
                    continue;
                }

                // The offset adds arrayOffset to position so that a slice of a larger backing
                // array is read from the right place. This requires array-backed buffers.
                inflater.setInput(b.array(), b.arrayOffset() + b.position(), b.remaining());
                int read;

                // Inflates repeatedly until the inflater needs more input or reaches the end of
                // the stream.
                do {
                    read = inflater.inflate(currentOutput.array(), currentOutput.arrayOffset() + currentOutput.position(), currentOutput.remaining());
                    currentOutput.position(currentOutput.position() + read);
                    if (!currentOutput.hasRemaining()) {
                        currentOutput.flip();
                        output.add(currentOutput);
                        currentOutput = ByteBufferList.obtain(currentOutput.capacity() * 2);
                    }
                } while (!inflater.needsInput() && !inflater.finished());

                // The input buffer is returned to the pool only once the inflater has consumed all
                // of it.
                ByteBufferList.reclaim(b);
            }

            // The last, partly filled buffer is always flipped and added, even when nothing was
            // written to it.
            currentOutput.flip();
            output.add(currentOutput);

            SinkResultHelper.complete(this, output);
        } catch (Exception e) {
            onEnd(e);
        }
    }
}
