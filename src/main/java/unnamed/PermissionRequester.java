/*
 * Asks an activity for permissions and answers each caller's callback once the activity result
 * comes back. requestPermissions keeps each request in pending under a fresh code and sends only
 * the missing permissions; handlePermissionsResult takes the request back out by that code,
 * rechecks every permission and tells the callback and PermissionUtils' observers. The reason and
 * prompt variants wrap these two with dialogs, before the request or after a denial.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Asks the activity for permissions, each request under its own request code, and answers the
 * callback when the result comes back; permissions already granted are answered at once. A
 * reason is shown first when Android says one should be; a prompt offers the settings when a
 * permission stays denied.
 */
public class PermissionRequester {
    /**
     * Codes count up from here, one for each request sent to the system.
     */
    public static final int FIRST_REQUEST_CODE = 0x5100;
    private static final PermissionRequester INSTANCE = new PermissionRequester();
    /**
     * Request code to request; guarded by this object's lock, and an entry leaves only when its
     * result is handled.
     */
    public final Map<Integer, Request> pending = new HashMap<>();
    /**
     * Every permission ever sent to the system and never cleared; PermissionUtils reads it to tell
     * a never-asked permission from one denied for good.
     */
    public final Set<String> requested = new HashSet<>();
    public int nextRequestCode = FIRST_REQUEST_CODE;

    public static PermissionRequester getInstance() {
        return INSTANCE;
    }

    public void requestPermission(Activity activity, String permission, PermissionCallback callback) {
        requestPermissions(activity, new String[]{permission}, callback);
    }

    /**
     * Synchronized so taking a code and storing the request happen together.
     */
    public synchronized void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        // Nothing to ask: the callback runs at once on this thread, granted, naming the first
        // permission given.
        if (missing.isEmpty()) {
            callback.onResult(new PermissionResult(permissions[0], true));
            return;
        }
        // The first request gets 0x5100, the next 0x5101.
        int requestCode = nextRequestCode++;
        // The full array is stored, so the result checks permissions already granted as well as
        // the ones sent.
        pending.put(requestCode, new Request(permissions, callback));
        requested.addAll(missing);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public void requestPermissionWithReason(Activity activity, String permission, String reason, PermissionCallback callback) {
        requestPermissionsWithReason(activity, new String[]{permission}, reason, callback);
    }

    public void requestPermissionsWithReason(Activity activity, String[] permissions, String reason, PermissionCallback callback) {
        for (String permission : permissions) {
            // The first permission that is missing and needs a reason shows the dialog; OK asks
            // for the whole array through requestPermissions.
            if (!hasPermission(activity, permission) && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                new AlertDialog.Builder(activity).setMessage(reason)
                        .setPositiveButton("确定", (dialog, which) -> requestPermissions(activity, permissions, callback))
                        .setNegativeButton("取消", (dialog, which) -> callback.onResult(new PermissionResult(permission, false)))
                        .setOnCancelListener(dialog -> callback.onResult(new PermissionResult(permission, false)))
                        .show();
                // Only one reason dialog is shown, even when several permissions need one.
                return;
            }
        }
        requestPermissions(activity, permissions, callback);
    }

    public void requestPermissionWithPrompt(Activity activity, String permission, String reason, PermissionCallback callback) {
        requestPermission(activity, permission, result -> {
            // The settings prompt appears only for a denial Android will no longer ask about, and
            // the callback runs without waiting for the prompt.
            if (!result.isGranted() && PermissionUtils.getActivityPermissionState(activity, permission) == PermissionUtils.DENIED_FOREVER) {
                new AlertDialog.Builder(activity).setMessage(reason)
                        .setPositiveButton("去设置", (dialog, which) -> openPermissionSettings(activity))
                        .setNegativeButton("取消", null)
                        .show();
            }
            callback.onResult(result);
        });
    }

    public boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Scans every pending request, so a permission counts as being requested from the time it is
     * sent until its result is handled.
     */
    public synchronized boolean isRequesting(String permission) {
        for (Request request : pending.values()) {
            if (Arrays.asList(request.permissions).contains(permission)) {
                return true;
            }
        }
        return false;
    }

    /** Null for a request code this requester didn't give out. */
    public PermissionRequestResult handlePermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Request request;
        // The lock covers only the removal, so callbacks and observers run without holding it.
        synchronized (this) {
            request = pending.remove(requestCode);
        }
        if (request == null) {
            return null;
        }
        String named = request.permissions[0];
        boolean granted = true;
        // Each permission is rechecked instead of reading grantResults; for {CAMERA, RECORD_AUDIO}
        // with only the camera granted, the result is denied and names RECORD_AUDIO.
        for (String permission : request.permissions) {
            if (granted && !hasPermission(activity, permission)) {
                granted = false;
                named = permission;
            }
            // Observers hear every permission in the request, those granted earlier and those
            // after the first denial too.
            PermissionUtils.observable.notifyPermission(permission);
        }
        request.callback.onResult(new PermissionResult(named, granted));
        return new PermissionRequestResult(Arrays.asList(request.permissions));
    }

    public void openPermissionSettings(Activity activity) {
        // Opens this app's page in the system settings.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /** Of location: 0 precise, 1 approximate only, 2 none. */
    public int getPermissionStatus(Context context) {
        // With fine location granted the answer is 0; with only coarse it is 1; with neither it is
        // 2.
        if (hasPermission(context, PermissionUtils.REQUIRED[0])) {
            return 0;
        }
        return hasPermission(context, PermissionUtils.REQUIRED[1]) ? 1 : 2;
    }

    /**
     * The permissions as the caller asked for them, with the callback to answer.
     */
    public static class Request {
        public final String[] permissions;
        public final PermissionCallback callback;

        public Request(String[] permissions, PermissionCallback callback) {
            this.permissions = permissions;
            this.callback = callback;
        }
    }
}
