/*
 * Keeps two integers in a key-value storer created on first use: the day of year of the last
 * upload and how many uploads happened on that day.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.storage.KeyValueStorer;

import java.util.Calendar;

// Counts uploads per day in a key-value store.
public class UploadStats {
    public static String storerName = "location_icecream";
    public static String uploadTimesKey = "upload_times";
    public static String uploadTodayKey = "upload_today";

    public static KeyValueStorer storer = null;

    public static void ensureStorer(){
        if (storer == null) {
            storer = AmapContext.getKeyValueStorerManager().create(storerName);
        }
    }

    /**
     * A day different from the stored one restarts the count at 1. For example, a stored day 40
     * with 5 uploads becomes day 41 with 1 upload.
     */
    public static void recordUpload(){
        ensureStorer();
        int lastUploadDate = storer.getInt(uploadTodayKey,0);
        int savedUploadTimes = storer.getInt(uploadTimesKey,0);
        int currentDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        if (lastUploadDate == currentDate) {
            savedUploadTimes += 1;
        } else {
            savedUploadTimes = 1;
            lastUploadDate = currentDate;
        }
        storer.putInt(uploadTodayKey,lastUploadDate);
        storer.putInt(uploadTimesKey,savedUploadTimes);
        storer.save();
    }

    /**
     * Uses strictly greater: with limit 3, three uploads today is not over the limit, but four is.
     */
    public static boolean isUploadLimitExceeded(int limit){
        long uploadTimes = getTodayUploadCount();
        return uploadTimes > limit;
    }

    /**
     * Returns 0 when the stored day is not today, without changing what is stored.
     */
    public static long getTodayUploadCount(){
        ensureStorer();
        int lastUploadDate = storer.getInt(uploadTodayKey,0);
        int savedUploadTimes = storer.getInt(uploadTimesKey,0);
        int currentDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        if (lastUploadDate == currentDate) {
            return savedUploadTimes;
        } else {
            return 0;
        }
    }
}
