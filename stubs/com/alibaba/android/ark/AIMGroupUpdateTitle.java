// Stand-in for the IM SDK's (Ark/AIM) group title update request.
package com.alibaba.android.ark;

public class AIMGroupUpdateTitle {
    public String operatorNick;
    public String cid;
    public String title;

    public AIMGroupUpdateTitle(String operatorNick, String cid, String title) {
        this.operatorNick = operatorNick;
        this.cid = cid;
        this.title = title;
    }
}
