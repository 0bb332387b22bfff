// Stand-in for the driving-safety SDK's audio format (sample rate, channels, bits).
package com.sophon.securitydefence.bean;

public class AudioRecorderAttributes {
    public final int sampleRate;
    public final int channels;
    public final int bits;

    public AudioRecorderAttributes(int sampleRate, int channels, int bits) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bits = bits;
    }
}
