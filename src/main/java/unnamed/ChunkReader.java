/*
 * Queues reads in the order they are added. Each arriving piece is appended to one pending buffer,
 * and the head read runs once enough bytes are buffered, so reads finish in order. A read that has
 * not yet found its end byte goes back to the front of the queue and is retried on the next data.
 * Constructing a reader replaces the response's data callback.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;

/**
 * Reads a response's data in pieces: a fixed number of bytes, or up to a terminating byte. It
 * takes the response's data callback; data left once no read waits goes back to the response.
 */
public class ChunkReader implements DataCallback {
    public interface Callback<T> {
        void onChunk(T value);
    }

    public abstract static class Waiter {
        public final int needed;

        public Waiter(int needed) {
            this.needed = needed;
        }

        /** Returns false while it waits for more data. */
        public abstract boolean take(Response2 response, ByteBufferList pending);
    }

    /**
     * Only the head waiter is ever tried; the ones behind it wait even if their own byte count is
     * already buffered.
     */
    public final ArrayDeque<Waiter> waiting = new ArrayDeque<>();
    public final ByteBufferList pending = new ByteBufferList();

    public ChunkReader(Response2 response) {
        response.setDataCallback(this);
    }

    public ChunkReader read(int length, Callback<byte[]> callback) {
        // This runs only when pending holds at least length bytes, so the get always fills the
        // whole array.
        waiting.add(new Waiter(length) {
            @Override
            public boolean take(Response2 response, ByteBufferList pending) {
                byte[] bytes = new byte[length];
                pending.get(bytes);
                callback.onChunk(bytes);
                return true;
            }
        });
        return this;
    }

    public ChunkReader readUntil(byte end, DataCallback callback) {
        // Needs only one byte to start, but may take several calls. Each call hands the callback
        // the bytes read so far, including the end byte once it is found.
        waiting.add(new Waiter(1) {
            @Override
            public boolean take(Response2 response, ByteBufferList pending) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                boolean found = false;
                while (!found && pending.remaining() > 0) {
                    byte b = pending.get();
                    bytes.write(b);
                    found = b == end;
                }
                callback.onDataAvailable(response, new ByteBufferList(bytes.toByteArray()));
                return found;
            }
        });
        return this;
    }

    @Override
    public void onDataAvailable(Response2 response, ByteBufferList data) {
        data.get(pending);
        // Example: with read(4) at the head and 3 bytes pending, the loop stops and waits for more
        // data.
        while (!waiting.isEmpty() && pending.remaining() >= waiting.peek().needed) {
            Waiter waiter = waiting.poll();
            if (!waiter.take(response, pending)) {
                // The unfinished waiter goes back in front so no later read can take its bytes.
                // The loop then stops, because this waiter consumed every pending byte.
                waiting.addFirst(waiter);
            }
        }
        if (waiting.isEmpty()) {
            // With no reads left, the leftover bytes are moved back into data, the list the
            // response passed in.
            pending.get(data);
        }
    }
}
