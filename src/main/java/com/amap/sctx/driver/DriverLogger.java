/*
 * Static helpers that turn a driver-side event into a LogEntry and hand it to LogWriter at the
 * chosen severity; logEvent is logEventWithError without a throwable.
 */
package com.amap.sctx.driver;

import android.text.TextUtils;

import com.amap.sctx.log.LogContext;
import com.amap.sctx.log.LogEntry;
import com.amap.sctx.log.LogOrderInfo;
import com.amap.sctx.log.LogWriter;

public class DriverLogger {

    public static void logEvent(int level, boolean debug, boolean key, String classname, String orderId, int orderStage, String method, String message) {
        logEventWithError(level, debug, key, classname, orderId, orderStage, method, message, null);
    }

    public static void logEventWithError(int level, boolean debug, boolean key, String classname, String orderId, int orderStage, String method, String message, Throwable throwable) {
        try {
            LogOrderInfo logOrderInfo = null;
            // Order details are attached only for a non-empty order id; a null or empty id yields
            // an entry with no order info.
            if (!TextUtils.isEmpty(orderId)) {
                logOrderInfo = new LogOrderInfo(orderId, orderStage);
            }
            LogEntry logEntry = LogEntry.create(logOrderInfo, new LogContext(key, classname, method));
            // Level 0 logs an error, 2 debug and 3 an exception carrying the throwable; 1 and
            // every other value fall through to info, so level 7 is logged as info.
            switch (level) {
                case 0:
                    LogWriter.logError(debug, message, logEntry);
                    break;
                case 2:
                    LogWriter.logDebug(debug, message, logEntry);
                    break;
                case 3:
                    LogWriter.logException(debug, message, logEntry, throwable);
                    break;
                default:
                    LogWriter.logInfo(debug, message, logEntry);
                    break;

            }
        } catch (final Throwable e) {
            // Any failure while building or writing the entry is printed and swallowed, so logging
            // never throws to the caller.
            e.printStackTrace();
        }
    }
}
