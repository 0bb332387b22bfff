/*
 * Implements the permission manager service on top of a shared permission requester singleton and
 * permission utilities. It checks whether GPS location is really usable, opens the location, Wi-Fi
 * and permission settings screens, and forwards permission queries and requests. Requests go to
 * the current activity, and each caller's callback is wrapped in a ContextPermissionCallback that
 * passes the result through. Between onMainViewCreate and onMainViewDestroy an observer on
 * PermissionUtils relays updates to a prompt helper, and permission results received in
 * onRequestPermissionsResult are also reported to that helper one permission at a time. Most other
 * methods delegate one-to-one, using the app context for state checks and the activity for
 * requests.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Registered with the router as a singleton provider of both PermissionManager and Component, at
 * priority 300.
 */
@RouterService(interfaces = {PermissionManager.class, Component.class}, priority = 300, singleton = true)
public class LocationServiceImpl extends BaseComponent2 implements PermissionManager {
    // Null until onMainViewCreate runs, so both the observer and onRequestPermissionsResult check
    // for null before using it.
    public PermissionPromptHelper permissionHelper;
    // Kept in a final field so the same instance reaches both addObserver and removeObserver; it
    // hands each update's data to the prompt helper when one exists.
    public final Observer locationObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            if (LocationServiceImpl.getHelper(LocationServiceImpl.this) != null) {
                LocationServiceImpl.getHelper(LocationServiceImpl.this).onUpdate(data);
            }

        }
    };

    // Returns true only when a gps provider exists, the secure location_mode setting is 1 or 3,
    // and the gps provider is enabled. Example: on a device without a gps provider the mode check
    // is skipped, and the result is false either from isProviderEnabled or from returning the
    // false flag. Any exception thrown by these calls yields false.
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService("location");
        // A missing LocationManager means there is no location service, which counts as GPS off.
        if (locationManager == null) {
            return false;
        } else {
            try {
                boolean gps = locationManager.getAllProviders().contains("gps");
                if (gps) {
                    // A missing setting reads as the default 0, which is treated as location
                    // switched off.
                    int locationMode = Settings.Secure.getInt(context.getContentResolver(), "location_mode", 0);
                    if (locationMode == 0) {
                        return false;
                    }

                    // Only high accuracy (3) and sensors only (1) use GPS
                    if (locationMode != 3 && locationMode != 1) {
                        return false;
                    }
                }

                if (!locationManager.isProviderEnabled("gps")) {
                    return false;
                }

                // Here gps is true whenever the provider exists; if the provider was absent, this
                // returns false even when isProviderEnabled returned true.
                return gps;
            } catch (Exception e) {
                return false;
            }
        }
    }

    // Opens the system location source settings; NEW_TASK is required to start an activity from a
    // context that is not an Activity. If that launch throws, MIUI devices try their app
    // permission editor for this package instead, and any remaining failure ends in a toast
    // message.
    @Override
    public void openLocationSettings() {
        try {
            Intent gpsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            gpsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mAppContext.getContext().startActivity(gpsIntent);
        } catch (Exception ex) {
            // The MIUI failure path uses showToast, while the other path uses showMessage of the
            // same service.
            if (RomUtils.isMiui()) {
                try {
                    Intent locationIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    locationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    locationIntent.putExtra("extra_pkgname", mAppContext.getContext().getPackageName());
                    mAppContext.getContext().startActivity(locationIntent);
                } catch (Exception ex2) {
                    ServiceLocator.getService(ToastService.class).showToast("打开设置失败，请到设置中打开GPS");
                }
            } else {
                ServiceLocator.getService(ToastService.class).showMessage("打开设置失败，请到设置中打开GPS");
            }
        }
    }

    // The result is false whenever isGpsEnabled is false; the MIUI check runs only to turn a true
    // result into false.
    @Override
    public boolean isLocationEnabled() {
        boolean localGpsAvailable = isGpsEnabled(mAppContext.getContext());
        // MIUI has its own location switch that must be checked as well
        if (localGpsAvailable && RomUtils.isMiui()) {
            localGpsAvailable = RomUtils.isMiuiLocationEnabled(mAppContext.getContext());
        }

        return localGpsAvailable;
    }

    @Override
    public boolean isRuntimePermission(String permission) {
        return PermissionTypes.isRuntimePermission(permission);
    }

    @Override
    public boolean isSpecialPermission(String permission) {
        return PermissionTypes.isSpecialPermission(permission);
    }

    // Checks the state against the application context; getActivityPermissionState below checks
    // against the current activity, so an activity must be attached.
    @Override
    public int getPermissionState(String permission) {
        return PermissionUtils.getPermissionState(mAppContext.getContext(), permission);
    }

    @Override
    public int getActivityPermissionState(String permission) {
        return PermissionUtils.getActivityPermissionState(mActivityContext.getActivity(), permission);
    }

    // Each request method uses the activity from mActivityContext and wraps the caller's callback
    // in a ContextPermissionCallback built from both contexts, whose onResult passes the
    // PermissionResult on unchanged.
    @Override
    public void requestPermissionWithReason(@NonNull String permission, String reason, @NonNull PermissionCallback callback) {
        PermissionRequester.getInstance().requestPermissionWithReason(mActivityContext.getActivity(), permission, reason, new ContextPermissionCallback(mAppContext, mActivityContext) {
            @Override
            public void onResult(PermissionResult permissionResult) {
                callback.onResult(permissionResult);
            }
        });
    }

    // Same wrapping as requestPermissionWithReason, for several permissions and no reason.
    @Override
    public void requestPermissions(@NonNull String[] permissions, @NonNull PermissionCallback callback) {
        PermissionRequester.getInstance().requestPermissions(mActivityContext.getActivity(), permissions, new ContextPermissionCallback(mAppContext, mActivityContext) {
            @Override
            public void onResult(PermissionResult permissionResult) {
                callback.onResult(permissionResult);
            }
        });
    }

    // Same wrapping, for several permissions with one shared reason.
    @Override
    public void requestPermissionsWithReason(@NonNull String[] permissions, String reason, @NonNull PermissionCallback callback) {
        PermissionRequester.getInstance().requestPermissionsWithReason(mActivityContext.getActivity(), permissions, reason, new ContextPermissionCallback(mAppContext, mActivityContext) {
            @Override
            public void onResult(PermissionResult permissionResult) {
                callback.onResult(permissionResult);
            }
        });
    }

    // Same wrapping, for one permission without a reason.
    @Override
    public void requestPermission(@NonNull String permission, @NonNull PermissionCallback callback) {
        PermissionRequester.getInstance().requestPermission(mActivityContext.getActivity(), permission, new ContextPermissionCallback(mAppContext, mActivityContext) {
            @Override
            public void onResult(PermissionResult permissionResult) {
                callback.onResult(permissionResult);
            }
        });
    }

    @Override
    public String getPermissionNames(@NonNull List<String> permissions) {
        // Passes mAppContext itself, not its Context, to build a display string for the given
        // permissions.
        return PermissionUtils.getPermissionNames(mAppContext, permissions);
    }

    @Override
    public boolean hasPermissions(@NonNull String[] permissions) {
        return PermissionRequester.getInstance().hasPermissions(mAppContext.getContext(), permissions);
    }

    @Override
    public boolean hasPermission(@NonNull String permission) {
        return PermissionRequester.getInstance().hasPermission(mAppContext.getContext(), permission);
    }

    @Override
    public boolean isRequesting(String permission) {
        return PermissionRequester.getInstance().isRequesting(permission);
    }

    // Same wrapping, but routed to the requester's prompt variant with the given reason.
    @Override
    public void requestPermissionWithPrompt(@NonNull String permission, String reason, @NonNull PermissionCallback callback) {
        PermissionRequester.getInstance().requestPermissionWithPrompt(mActivityContext.getActivity(), permission, reason, new ContextPermissionCallback(mAppContext, mActivityContext) {
            @Override
            public void onResult(PermissionResult permissionResult) {
                callback.onResult(permissionResult);
            }
        });
    }

    @Override
    public boolean hasRequiredPermissions() {
        return PermissionUtils.hasRequiredPermissions(mAppContext.getContext());
    }

    // For callers that hold their own activity; the requester's return value is dropped here,
    // while onRequestPermissionsResult uses it to notify the prompt helper.
    @Override
    public void handlePermissionsResult(@NonNull Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionRequester.getInstance().handlePermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void openPermissionSettings() {
        PermissionRequester.getInstance().openPermissionSettings(mActivityContext.getActivity());
    }

    @Override
    public int getPermissionStatus() {
        return PermissionRequester.getInstance().getPermissionStatus(mAppContext.getContext());
    }

    // An unset isAgreePrivacy value defaults to false, so privacy counts as not agreed until a
    // true value is stored.
    @Override
    public boolean isPrivacyAgreed() {
        return mAppContext.getConfig().getValue("isAgreePrivacy", false);
    }

    // On Android 10 (Q) and later this opens the Wi-Fi settings panel, and on earlier versions the
    // full Wi-Fi settings screen; any launch failure is ignored, so nothing is shown to the user.
    @Override
    public void openWifiSettings() {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                intent = new Intent("android.settings.panel.action.WIFI");
            } else {
                intent = new Intent("android.settings.WIFI_SETTINGS");
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mAppContext.getContext().startActivity(intent);
        } catch (Exception ex) {
        }

    }

    // Static accessor the anonymous observer uses to read the helper field of its enclosing
    // instance.
    public static PermissionPromptHelper getHelper(LocationServiceImpl service) {
        return service.permissionHelper;
    }

    // Creates the prompt helper for the main view's activity before registering the observer, so
    // updates that arrive after registration find a helper.
    @Override
    public void onMainViewCreate(MainView mainView) {
        super.onMainViewCreate(mainView);
        this.permissionHelper = new PermissionPromptHelper(mainView.getActivity());
        PermissionUtils.addObserver(this.locationObserver);
    }

    // Unregisters the observer so updates stop once the main view is gone; the helper reference
    // itself is kept.
    @Override
    public void onMainViewDestroy() {
        super.onMainViewDestroy();
        PermissionUtils.removeObserver(this.locationObserver);
    }

    // Lets the shared requester resolve the result for the current activity, then notifies the
    // prompt helper once for each permission it returns; a null result or a null permission list
    // notifies nothing.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequestResult result = PermissionRequester.getInstance().handlePermissionsResult(this.mActivityContext.getActivity(), requestCode, permissions, grantResults);
        if (result != null && result.getPermissions() != null) {
            Iterator<String> iterator = result.getPermissions().iterator();

            while (iterator.hasNext()) {
                String permission = iterator.next();
                if (this.permissionHelper != null) {
                    this.permissionHelper.onPermissionResult(permission);
                }
            }
        }

    }
}
