// Stand-in for the IM SDK's (Ark/AIM) message content: its type and the text, media path or custom bytes.
package com.alibaba.android.ark;

public class AIMMsgContent {
    public int contentType;
    public String text;
    public String mediaPath;
    public byte[] customData;
}
