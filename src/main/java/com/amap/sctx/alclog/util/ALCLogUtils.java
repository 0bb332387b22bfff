package com.amap.sctx.alclog.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ALCLogUtils {

    /**
     * The throwable and its stack trace as one text.
     */
    public static String getExceptionMessage(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
