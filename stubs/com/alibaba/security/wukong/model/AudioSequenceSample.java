// Stand-in for the in-trip audio risk SDK's audio sample of a recording sequence (see CcrcService).
package com.alibaba.security.wukong.model;

import java.util.HashMap;
import java.util.Map;

public class AudioSequenceSample extends CCRCRiskSample {
    public final String sequenceId;
    public final AudioSample sample;
    public Map<String, Object> extras = new HashMap<>();

    public AudioSequenceSample(String sequenceId, AudioSample sample) {
        this.sequenceId = sequenceId;
        this.sample = sample;
    }

    @Override
    public String toString() {
        return "AudioSequenceSample{" + sequenceId + ", " + sample.length + " bytes}";
    }
}
