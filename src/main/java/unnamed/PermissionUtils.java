/*
 * Permission states, display names and the required location pair, with one shared observable.
 * getActivityPermissionState uses PermissionRequester's set of requested permissions to tell a
 * first denial from a permanent one. PermissionRequester notifies the observable with each
 * answered permission's name, and addObserver and removeObserver register the listeners it calls.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Permission states and names, the permissions the app can't work without (location), and the
 * observers told of each permission whose request was answered.
 */
public class PermissionUtils {
    /**
     * States from getActivityPermissionState; getPermissionState returns PackageManager's values
     * instead, where denied is -1, not DENIED.
     */
    public static final int GRANTED = 0;
    public static final int DENIED = 1;
    public static final int DENIED_FOREVER = 2;
    /**
     * Order matters: getPermissionStatus reads index 0 as precise location and index 1 as
     * approximate.
     */
    public static final String[] REQUIRED = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Shared by every caller; its observers get the permission name as the update argument.
     */
    public static final PermissionObservable observable = new PermissionObservable();

    /** 0 granted, -1 denied (PackageManager's values). */
    public static int getPermissionState(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /** GRANTED; DENIED when it may be asked again; DENIED_FOREVER when asked before and no reason is to be shown. */
    public static int getActivityPermissionState(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return GRANTED;
        }
        // Rationale is false both before any request and after the user chose not to be asked
        // again, so only permissions already sent count as denied for good; the set is held in
        // memory, so after a process restart they read DENIED until requested again.
        if (PermissionRequester.getInstance().requested.contains(permission)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            return DENIED_FOREVER;
        }
        return DENIED;
    }

    /** The names of the permissions' groups, each once, joined by "、". */
    public static String getPermissionNames(AppEnvironment2 appContext, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name = getPermissionName(permission);
            // Fine and coarse location share one name, so a list of both gives a single name, and
            // adding CAMERA gives two names joined by the separator.
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return TextUtils.join("、", names);
    }

    public static String getPermissionName(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                return "位置信息";
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储";
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
                return "电话";
            default:
                // Any other permission shows the part after its last dot,
                // android.permission.BODY_SENSORS giving BODY_SENSORS; a name without a dot is
                // returned whole.
                return permission.substring(permission.lastIndexOf('.') + 1);
        }
    }

    public static boolean hasRequiredPermissions(Context context) {
        // Both fine and coarse location must be granted.
        return PermissionRequester.getInstance().hasPermissions(context, REQUIRED);
    }

    public static void addObserver(Observer observer) {
        observable.addObserver(observer);
    }

    public static void removeObserver(Observer observer) {
        observable.deleteObserver(observer);
    }

    public static class PermissionObservable extends Observable {
        public void notifyPermission(String permission) {
            // Observable notifies no one unless the changed flag is set; notifyObservers clears it
            // again and calls each observer on this thread.
            setChanged();
            notifyObservers(permission);
        }
    }
}
