// Stand-in for the IM SDK's (Ark/AIM) media upload progress (the in-memory IM uploads nothing).
package com.alibaba.android.ark;

public class AIMMsgSendMediaProgress {
    public String cid;
}
