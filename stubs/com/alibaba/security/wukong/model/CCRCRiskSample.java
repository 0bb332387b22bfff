// Stand-in for the in-trip audio risk SDK's sample (see CcrcService).
package com.alibaba.security.wukong.model;

public abstract class CCRCRiskSample {
}
