/*
 * Drives PermissionManager through a real SplashActivity under Robolectric. Each test first taps
 * the positive button of the splash's latest dialog, which the tests then read as privacy
 * agreement. The tests check how requests reach the current activity, how results come back to the
 * callback, how the splash reacts to denial, and how the location switch is read. Results are
 * collected into one list, so index n holds the answer to the n-th callback.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.valdevia.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    /**
     * Builds and sets up the splash, clicks the positive button of its latest dialog, and idles
     * the main looper so the work posted by that click runs before the caller continues.
     */
    private SplashActivity agreedSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /** A request goes to the current activity and its answer, through the components, back to the caller. */
    @Test
    public void requestAnsweredThroughTheComponents() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = agreedSplash();
        PermissionManager permissions = ServiceLocator.get(PermissionManager.class);
        assertTrue(permissions.isPrivacyAgreed());
        List<PermissionResult> results = new ArrayList<>();

        // Robolectric's permission screen answers at once with the permissions' current state.
        permissions.requestPermission(Manifest.permission.CAMERA, results::add);
        assertEquals(Manifest.permission.CAMERA, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(results.get(0).isGranted());
        // Once the answer has come back, the permission no longer counts as being requested.
        assertFalse(permissions.isRequesting(Manifest.permission.CAMERA));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        permissions.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, results::add);
        // CAMERA is already granted, so only RECORD_AUDIO reaches the activity, and the single
        // result reported is the denied RECORD_AUDIO at index 1.
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        assertFalse(results.get(1).isGranted());
        assertEquals(Manifest.permission.RECORD_AUDIO, results.get(1).getPermission());

        permissions.requestPermission(Manifest.permission.CAMERA, results::add);
        // With CAMERA granted the third callback, at index 2, reports it granted.
        assertTrue(results.get(2).isGranted());
        // The display names are joined with 、 in the order the permissions are given.
        assertEquals("相机、麦克风", permissions.getPermissionNames(List.of(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)));
    }

    /** The splash gate: without location the main screen isn't opened, and a denial closes the splash. */
    @Test
    public void splashWithoutLocationClosesOnDenial() {
        SplashActivity splash = agreedSplash();
        // Agreeing to the dialog makes the splash request its permissions under
        // SplashActivity.REQUEST_PERMISSIONS.
        assertEquals(SplashActivity.REQUEST_PERMISSIONS, shadowOf(splash).getLastRequestedPermission().requestCode);
        // The answer is fed in by hand: -1 is PackageManager.PERMISSION_DENIED, given for both
        // entries.
        splash.onRequestPermissionsResult(SplashActivity.REQUEST_PERMISSIONS, PermissionUtils.REQUIRED, new int[]{-1, -1});
        assertTrue(splash.isFinishing());
        // Every intent the splash started must have no component, so no explicit screen was opened
        // after the denial.
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());
        }
        // After the denial the manager's status is expected to read 2.
        assertEquals(2, ServiceLocator.get(PermissionManager.class).getPermissionStatus());
    }

    /** Location counts as on only with a gps provider, a gps-using location mode and the provider enabled. */
    @Test
    public void locationSwitchNeedsGpsMode() {
        Application app = RuntimeEnvironment.getApplication();
        agreedSplash();
        PermissionManager permissions = ServiceLocator.get(PermissionManager.class);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Mode 3 is Settings.Secure.LOCATION_MODE_HIGH_ACCURACY, which uses gps, so the check
        // passes while the gps provider is enabled.
        Settings.Secure.putInt(app.getContentResolver(), "location_mode", 3);
        assertTrue(permissions.isLocationEnabled());
        // Mode 2 is battery saving, which does not use gps, so the check fails even with the
        // provider enabled.
        Settings.Secure.putInt(app.getContentResolver(), "location_mode", 2);
        assertFalse(permissions.isLocationEnabled());
        Settings.Secure.putInt(app.getContentResolver(), "location_mode", 1);
        // Mode 1, sensors only, does use gps; here it is the disabled provider that makes the
        // check fail.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(permissions.isLocationEnabled());
    }
}
