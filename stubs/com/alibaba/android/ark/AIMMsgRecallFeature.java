// Stand-in for the IM SDK's (Ark/AIM) recall mark on a message: who recalled it; code: the operator's uid.
package com.alibaba.android.ark;

public class AIMMsgRecallFeature {
    public AIMMsgRecallType operatorType;
    public String code;

    public AIMMsgRecallFeature(AIMMsgRecallType operatorType, String code) {
        this.operatorType = operatorType;
        this.code = code;
    }

    public AIMMsgRecallType getOperatorType() {
        return operatorType;
    }
}
