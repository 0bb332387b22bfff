/*
 * Records an AMR audio file: open recreates the file and writes the six-byte AMR header, each
 * write queues one encoded frame, close drains the queue, and getConfig then reports path and
 * duration. Disk writes run on a dedicated HandlerThread owned by the inner AsyncFileOutput, so
 * callers wait on I/O only in close, which waits for the queued writes to finish. Calls must go
 * open, then writes, then close; getConfig returns null before close.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AmrFileRecorder implements ConfigProvider {
    public final String filePath;

    public AsyncFileOutput output;

    /**
     * Counts write calls, not bytes; each call is taken as one 20 ms frame when the duration is
     * computed.
     */
    public int frameCount;

    public boolean closed = false;

    public static final byte[] AMR_HEADER = {'#', '!', 'A', 'M', 'R', '\n'};

    public AmrFileRecorder(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void open() throws IOException {
        // Reset so a reopened recorder reports nothing until it is closed again.
        closed = false;
        File recordFile = new File(filePath);
        // Deleting then creating starts every recording from an empty file, even if one already
        // exists at the path.
        FileOperations.delete(recordFile);
        FileOperations.create(recordFile);

        // An output from an earlier open is closed, with its queue drained and its thread stopped,
        // before the new one replaces it.
        if (output != null) {
            output.close();
            output = null;
        }
        output = new AsyncFileOutput("AMRFileOutput");
        output.open(recordFile);

        // The header is queued ahead of any frame, so it lands at the start of the file; it is not
        // counted in frameCount.
        output.write(AMR_HEADER, AMR_HEADER.length);

        frameCount = 0;
    }

    @Override
    public void write(byte[] bytes, int byteCount) {
        if (output == null) {
            return;
        }

        frameCount++;
        // The array is handed to the writer thread without a copy, so the caller must not change
        // it until the write has run.
        output.write(bytes, byteCount);
    }

    @Override
    public ConfigData getConfig() {
        if (closed) {
            ConfigData config = new ConfigData();
            config.setPath(filePath);
            // Duration in milliseconds: 150 frames give 150 * 20 = 3000 ms; the long literal keeps
            // the product from overflowing int.
            config.setDuration(frameCount * 20L);
            return config;
        }

        return null;
    }

    @Override
    public void close() {
        // closed becomes true only if an output exists, so close before open leaves getConfig
        // returning null.
        if (output != null) {
            output.close();
            closed = true;
        }
    }

    /**
     * Serializes file writes onto one HandlerThread: the constructor creates the thread, open
     * starts it and binds a Handler, write posts jobs, and close posts a final flush-and-close job
     * and waits for it.
     */
    public class AsyncFileOutput {

        public FileOutputStream stream;

        public HandlerThread thread;

        public Handler handler;

        public CountDownLatch closeLatch;

        public AsyncFileOutput(String name) {
            if (name == null) {
                name = "AMRFileOutput";
            }

            thread = new HandlerThread(name);
        }

        /**
         * Runs on the handler thread; a failed write is logged and dropped, and later writes still
         * run.
         */
        private void writeBytes(byte[] writeBuffer, int validCount) {
            try {
                stream.write(writeBuffer, 0, validCount);
            } catch (IOException e) {
                RecordLog.error("AMRFileOutput", "write file error: " + e.getMessage());
            }
        }

        private void closeStream() {
            try {
                if (stream != null) {
                    stream.flush();
                    stream.close();
                }
            } catch (IOException e) {
                RecordLog.error("AMRFileOutput", "FileOutputStream close error: " + e.getMessage());
            }
            // Counted down even when flush or close fails, so the waiting close call is released
            // in every case.
            closeLatch.countDown();
        }

        /**
         * Must be called once per instance: it starts the thread, and a HandlerThread cannot be
         * started twice.
         */
        public synchronized void open(File file) throws FileNotFoundException {
            stream = new FileOutputStream(file);

            thread.start();

            // getLooper blocks until the started thread has prepared its looper, so the handler is
            // bound to the writer thread.
            handler = new Handler(thread.getLooper());

            closeLatch = new CountDownLatch(1);
        }

        public synchronized void write(final byte[] writeBuffer, final int validCount) {
            // Writes before open or after close find no handler and are silently dropped.
            if (handler != null) {
                handler.post(() -> writeBytes(writeBuffer, validCount));
            }
        }

        public synchronized void close() {
            if (handler != null) {
                // Posted behind all pending writes, so every queued frame reaches the stream
                // before it is flushed and closed.
                handler.post(this::closeStream);

                try {
                    // Waits at most 15 seconds; on timeout the error is reported and shutdown
                    // continues anyway.
                    if (!closeLatch.await(15,TimeUnit.SECONDS)) {
                        ErrorReporter.reportError("AMRFileOutput-close","await failed");
                    }
                } catch (InterruptedException e) {
                    ErrorReporter.reportException(e);
                    // Restores the interrupt flag that the interrupted await cleared.
                    Thread.currentThread().interrupt();
                }
            }

            if (thread != null) {
                // quitSafely lets already-queued messages run before the looper stops.
                thread.quitSafely();
                thread = null;
            }

            handler = null;
        }
    }
}
