/*
 * Decides what the first screen does on each start. The app components hear of the create first.
 * If consent is already stored, the permission check runs at once; otherwise a dialog that cannot
 * be cancelled asks for it, and declining closes the screen. checkPermissions opens NewMapActivity
 * when the permission manager is absent or reports its permissions held, and otherwise asks for
 * fine and coarse location. onRequestPermissionsResult then either opens the main screen or
 * closes. Back presses and destroy are also passed to the components.
 */
package com.valdevia.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.valdevia.app.MapApplication;

import cn.seldenor.kuailaichedriver.R;
import unnamed.AppConfig;
import unnamed.ComponentManagerService;
import unnamed.KeyValueStore;
import unnamed.PermissionManager;
import unnamed.PreferenceName;
import unnamed.ServiceLocator;

/**
 * The launcher screen: hosts the splash components on the splash layer, asks for privacy consent
 * once, then for the permissions the app needs, then opens the main screen.
 */
public class SplashActivity extends Activity {
    /**
     * Ties the location request made in checkPermissions to its answer; answers with other codes
     * are only passed on to the components.
     */
    public static final int REQUEST_PERMISSIONS = 1001;
    /**
     * Held so onDestroy can dismiss the dialog if the activity ends while it shows; it stays null
     * when consent was already stored.
     */
    public AlertDialog privacyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the consent branch, so the components see the splash create on every start.
        MapApplication.components().dispatchSplashCreate(this, savedInstanceState);
        if (config().isAgreePrivacy()) {
            checkPermissions();
        } else {
            privacyDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.privacy_title)
                    .setMessage(R.string.privacy_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.privacy_agree, (dialog, which) -> agreePrivacy())
                    .setNegativeButton(R.string.privacy_disagree, (dialog, which) -> finish())
                    .show();
        }
    }

    /**
     * Looks the config up again through the component manager on each call instead of keeping it.
     */
    public static AppConfig config() {
        return ServiceLocator.get(ComponentManagerService.class).getAppEnvironment().getConfig();
    }

    // Kept for later starts; ApplicationEnvironment reads it back into the config.
    public final void agreePrivacy() {
        // Also sets the value in memory, so config().isAgreePrivacy() answers true for the rest of
        // this process.
        config().putValue("isAgreePrivacy", Boolean.TRUE);
        ServiceLocator.get(KeyValueStore.class).get(PreferenceName.SharedPreferences.toString())
                .putBoolean("isAgreePrivacy", true);
        // The components hear of consent only after both writes, then the permission check
        // follows.
        MapApplication.components().dispatchAgreePrivacy();
        checkPermissions();
    }

    public final void checkPermissions() {
        PermissionManager permissions = ServiceLocator.get(PermissionManager.class);
        // A missing permission manager counts as all permissions held and goes straight to the
        // main screen.
        if (permissions == null || permissions.hasRequiredPermissions()) {
            openMain();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MapApplication.components().dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the answer to this screen's own request decides anything, and it asks the
        // permission manager again rather than reading grantResults.
        if (requestCode == REQUEST_PERMISSIONS) {
            // Without them the app cannot work, so the splash closes.
            if (ServiceLocator.get(PermissionManager.class).hasRequiredPermissions()) {
                openMain();
            } else {
                finish();
            }
        }
    }

    public final void openMain() {
        // The copy keeps the launch intent's action, data and extras and only changes its target
        // class, so NewMapActivity receives what started the app.
        startActivity(new Intent(getIntent()).setClass(this, NewMapActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // A component that returns true has taken the back press, and the splash stays open.
        if (!MapApplication.components().dispatchSplashBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
        MapApplication.components().dispatchSplashDestroy();
        super.onDestroy();
    }
}
