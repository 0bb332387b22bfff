package com.amap.sctx.alclog;

import com.amap.sctx.alclog.util.ALCLogUtils;
import com.sharetrip.log.SELog;

/**
 * Exceptions of the SDK to the engine log, with their stack trace.
 */
public class SExceptionLog {

    public static void e(String tag, String subTag, Throwable throwable) {
        SELog.e(tag, subTag, "", ALCLogUtils.getExceptionMessage(throwable));
    }

    /**
     * withStack false logs only the exception's own text.
     */
    public static void e(String tag, String subTag, Throwable throwable, boolean withStack) {
        SELog.e(tag, subTag, "", withStack ? ALCLogUtils.getExceptionMessage(throwable) : String.valueOf(throwable));
    }
}
