/*
 * Static helpers that read device facts from android.os.Build and the display: a check against a
 * list of device names, the process start time, and a JSON summary.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {

     public static String[] hwModels = {"hwH60","hwPE",  "hwH30", "hwHol", "hwG750", "hw7D", "hwChe2"};

     /**
      * True only when Build.DEVICE exactly matches an entry of hwModels; the comparison is
      * case-sensitive.
      */
     public static boolean isHuaweiDevice(){
         boolean result = false;
         for(String testModel : hwModels){
             if(testModel.equals(getDeviceName())){
                 result = true;
                 break;
             }
         }
         return result;
     }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    /**
     * Wall-clock time at which this process started.
     */
    public static long getStartTime() {
        // Subtracts the process's elapsed run time from the wall clock: started at elapsed 1000 ms
        // and now at 61000 ms gives one minute before now.
        return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }

    /**
     * On a JSON failure the error is reported and the partly filled object is still returned.
     */
    public static JSONObject getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("device", getDeviceName());
            info.put("sdk", Build.VERSION.SDK_INT);
            info.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
        return info;
    }
}
