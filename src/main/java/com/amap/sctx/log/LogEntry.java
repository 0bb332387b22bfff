/*
 * Builds the heading text of one log entry once, from a LogContext and an optional LogOrderInfo,
 * and returns it from toString so LogWriter can put it before each message.
 */
package com.amap.sctx.log;

/**
 * One log entry's heading: "[key][Class#method][order:stage] extra".
 */
public class LogEntry {
    private final String heading;

    private LogEntry(String heading) {
        this.heading = heading;
    }

    public static LogEntry create(LogOrderInfo orderInfo, LogContext context) {
        StringBuilder builder = new StringBuilder();
        if (context.key) {
            builder.append("[key]");
        }
        builder.append('[').append(context.className).append('#').append(context.method).append(']');
        // Null order info leaves the order part out, so the result is "[Foo#bar] extra" rather
        // than "[Foo#bar][o1:2] extra".
        if (orderInfo != null) {
            builder.append('[').append(orderInfo.orderId).append(':').append(orderInfo.stage).append(']');
        }
        if (context.extraInfo != null) {
            builder.append(' ').append(context.extraInfo);
        }
        return new LogEntry(builder.toString());
    }

    @Override
    public String toString() {
        return heading;
    }
}
