/*
 * Base class of a page. create stores the host objects and only then calls onCreate, so they are
 * set before any subclass hook runs. attach, restoreState and change each replace the saved state.
 * The lifecycle hooks do nothing by default. finish, and the default back handling, close the page
 * through the container given at create.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the page stack, driven by ScreenNavigator: made, attached, started, resumed, paused,
 * stopped and destroyed; it makes its own view.
 */
public abstract class ConversationInfo {
    public Object arguments;
    public Context context;
    public LayoutInflater inflater;
    public ActivityContainer container;
    public ScreenState state;

    public void create(Object arguments, Context context, LayoutInflater inflater, Object hostState) {
        this.arguments = arguments;
        this.context = context;
        this.inflater = inflater;
        // hostState must be an ActivityContainer; any other type throws ClassCastException here,
        // before onCreate runs.
        this.container = (ActivityContainer) hostState;
        onCreate();
    }

    public void attach(ScreenState state) {
        this.state = state;
    }

    public View createView(ViewGroup parent) {
        View view = onCreateView(parent);
        // A view without layout params is made to fill its parent; params the subclass set are
        // kept.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    protected abstract View onCreateView(ViewGroup parent);

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void restoreState(ScreenState state) {
        this.state = state;
    }

    public void change(int tab, int position, ScreenState state) {
        this.state = state;
    }

    public void onConfigurationChanged(Configuration config) {
    }

    /** Back closes the page. */
    public Page.BackResult onBackPressed() {
        // By default back always closes the page; subclasses override this to keep it open.
        finish();
        return Page.BackResult.TYPE_NORMAL;
    }

    public void finish() {
        container.closePage(this);
    }
}
