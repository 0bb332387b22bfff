/*
 * Lazily builds a streaming AudioTrack on first use and then keeps it. All public methods are
 * synchronized on the instance, so writes, play and clear from different threads don't interleave.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the engine's PCM (16-bit mono) as it comes, through an AudioTrack.
 */
public class AudioBuffer {
    public final int sampleRate;
    public AudioTrack track;

    public AudioBuffer(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public synchronized boolean isReady() {
        return track() != null;
    }

    public synchronized void write(byte[] data) {
        AudioTrack track = track();
        if (track != null) {
            track.write(data, 0, data.length);
        }
    }

    /**
     * track() is null when creation failed, and track.play() then throws NullPointerException; as
     * a RuntimeException it is caught, so the caller just gets false.
     */
    public synchronized boolean play() {
        AudioTrack track = track();
        try {
            track.play();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Pausing then flushing discards data queued but not yet played; the track itself is kept for
     * the next write.
     */
    public synchronized void clear() {
        if (track != null) {
            track.pause();
            track.flush();
        }
    }

    private AudioTrack track() {
        if (track == null) {
            // Math.max keeps the buffer at least sampleRate bytes; at 16000 Hz, 16-bit mono, that
            // is 8000 samples, half a second, unless the minimum is larger.
            int size = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioTrack created = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, sampleRate), AudioTrack.MODE_STREAM);
            // A track that fails to initialize is released and null is kept, so the next call
            // tries to create it again.
            track = created.getState() == AudioTrack.STATE_INITIALIZED ? created : null;
            if (track == null) {
                created.release();
            }
        }
        return track;
    }
}
