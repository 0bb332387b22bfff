/*
 * Records the microphone for one order at a time on its own thread. start opens the AudioRecord,
 * starts the reader thread and then tells listeners. read fills 8000-sample chunks (one second at
 * 8 kHz) and hands each to every PcmConsumer with start and end times. stop interrupts and joins
 * the thread, then tells listeners. Once recording has started, only the reader thread stops and
 * releases the AudioRecord.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The in-trip recording of an order: 8 kHz mono 16-bit from the microphone, handed in one-second
 * PCM chunks to its consumers; its listeners are told when it starts and stops.
 */
public class TripAudioRecorder implements AudioRecorder {
    private static final TripAudioRecorder INSTANCE = new TripAudioRecorder();
    public final Set<RecordStateListener> listeners = new CopyOnWriteArraySet<>();
    public final Set<PcmConsumer> consumers = new CopyOnWriteArraySet<>();
    public volatile String orderId;
    private Thread thread;

    public static TripAudioRecorder getInstance() {
        return INSTANCE;
    }

    @Override
    public void addListener(RecordStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void registerPcmConsumer(PcmConsumer consumer) {
        consumers.add(consumer);
    }

    @Override
    public void addConsumer(PcmConsumer consumer) {
        consumers.add(consumer);
    }

    /**
     * Synchronized, so two callers cannot both open a recorder. A start while a thread exists is
     * ignored.
     */
    public synchronized void start(String orderId) {
        if (thread != null) {
            return;
        }
        this.orderId = orderId;
        // The buffer is at least 16000 bytes, one second of 16-bit mono at 8000 Hz (8000 samples ×
        // 2 bytes), or the platform minimum if that is larger.
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(16000, AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
        try {
            record.startRecording();
        } catch (RuntimeException e) {
            // No reader thread will own this record, so it is released here before the error is
            // rethrown.
            record.release();
            throw e;
        }
        // The order id is passed in as an argument, so chunks keep the id this start was given
        // even if the field changes.
        thread = new Thread(() -> read(record, orderId), "trip-audio");
        thread.start();
        for (RecordStateListener listener : listeners) {
            listener.onRecordStart(orderId);
        }
    }

    public void stop() {
        Thread running;
        // The thread is taken and cleared under the lock, but the interrupt and the up-to-2-second
        // join happen outside it, so start is not blocked meanwhile.
        synchronized (this) {
            running = thread;
            thread = null;
        }
        if (running == null) {
            return;
        }
        running.interrupt();
        try {
            running.join(2000);
        } catch (InterruptedException e) {
            // join cleared the interrupt flag; this sets it again for the caller.
            Thread.currentThread().interrupt();
        }
        for (RecordStateListener listener : listeners) {
            listener.onRecordStop(orderId);
        }
    }

    private void read(AudioRecord record, String orderId) {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                short[] chunk = new short[8000];
                long start = System.currentTimeMillis();
                int count = 0;
                // read may return fewer samples than asked, so this loop repeats until the chunk
                // is full or the thread is interrupted.
                while (count < chunk.length && !Thread.currentThread().isInterrupted()) {
                    int read = record.read(chunk, count, chunk.length - count);
                    if (read < 0) {
                        // A negative read is an AudioRecord error code. The thread ends here, and
                        // finally stops and releases the record.
                        return;
                    }
                    count += read;
                }
                // A partial chunk left after an interrupt is still delivered; an empty one is
                // dropped.
                if (count > 0) {
                    for (PcmConsumer consumer : consumers) {
                        // The end time is start plus count/8 ms, because 8 kHz gives 8 samples per
                        // millisecond. A full 8000-sample chunk therefore spans 1000 ms.
                        consumer.onPcm(orderId, chunk, count, start, start + count / 8);
                    }
                }
            }
        } finally {
            record.stop();
            record.release();
        }
    }
}
