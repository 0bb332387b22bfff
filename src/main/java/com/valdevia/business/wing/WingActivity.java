package com.valdevia.business.wing;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import unnamed.ActivityContainer;

/**
 * Base of the main activity: hands each step of the activity's life to a hook (create, start, resume,
 * pause, stop, destroy, new intent, activity result) and keeps the activity's page stack.
 */
public abstract class WingActivity extends FragmentActivity {
    public ActivityContainer pageContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateInternal(savedInstanceState);
        onNavReady();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onResumeBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeSafe();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onBackgroundSafe();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onAppPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onStopSafe();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onIntentDispatch(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResultSafe(requestCode, resultCode, data);
    }

    public void setPageContainer(ActivityContainer container) {
        this.pageContainer = container;
    }

    public void onCreateInternal(Bundle savedInstanceState) {
    }

    /** After create, once the activity's views are in place. */
    public void onNavReady() {
    }

    public void onResumeBackground() {
    }

    public void onResumeSafe() {
    }

    public void onBackgroundSafe() {
    }

    public void onAppPause() {
    }

    public void onStopSafe() {
    }

    /** A new intent becomes the activity's intent. */
    public void onIntentDispatch(Intent intent) {
        setIntent(intent);
    }

    public void onActivityResultSafe(int requestCode, int resultCode, Intent data) {
    }
}
