// Stand-in for the IM SDK's (Ark/AIM) group leave request.
package com.alibaba.android.ark;

public class AIMGroupLeave {
    public String operatorNick;
    public String cid;

    public AIMGroupLeave(String operatorNick, String cid) {
        this.operatorNick = operatorNick;
        this.cid = cid;
    }
}
