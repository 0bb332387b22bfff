/*
 * Passes creation, finishing and the resume and destroy callbacks on to a share presenter, which
 * is built by a factory fetched from a service locator. The activity sets no layout of its own.
 */
package cn.seldenor.kuailaichedriver.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import unnamed.ServiceLocator;
import unnamed.ShareFactory;
import unnamed.ShareLifecycleListener;
import unnamed.SharePresenter;

public class DDShareActivity extends Activity implements ShareLifecycleListener {
    public SharePresenter presenter;

    /**
     * The presenter is told before the activity actually finishes.
     */
    @Override public void finish() {
        presenter.finish(this);
        super.finish();
    }

    @Override public void onLifecycleResume(Activity activity) {
        presenter.onLifecycleResume(activity);
    }

    @Override public void onLifecycleDestroy(Activity activity) {
        presenter.onLifecycleDestroy(activity);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter stays null until this runs, so finish and the listener callbacks need
        // onCreate to have come first.
        presenter = ServiceLocator.get(ShareFactory.class).createPresenter(this);
        presenter.onCreate(savedInstanceState, this, this);
    }

    /**
     * Returning false keeps the panel menu from being shown.
     */
    @Override public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return false;
    }
}
