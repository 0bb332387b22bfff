// Stand-in for the driving-safety SDK's start settings (see SecurityDefenceService).
package com.sophon.securitydefence.service;

import com.sophon.securitydefence.bean.ASRSampleInfo;
import com.sophon.securitydefence.bean.AudioRecorderAttributes;

public class SecurityDefenceConfig {
    public final AudioRecorderAttributes audio;
    public final SecurityDefenceDelegate delegate;
    public final ASRSampleInfo asr;
    public final String defenceConfig;

    public SecurityDefenceConfig(AudioRecorderAttributes audio, SecurityDefenceDelegate delegate, ASRSampleInfo asr, String defenceConfig) {
        this.audio = audio;
        this.delegate = delegate;
        this.asr = asr;
        this.defenceConfig = defenceConfig;
    }
}
