// Stand-in for the in-trip audio risk SDK's activation states (see CcrcService).
package com.alibaba.security.ccrc.enums;

public enum InitState {
    INIT_SUCCESS, INITED, INIT_FAILED
}
