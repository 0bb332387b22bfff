/*
 * Runs one activity's pages as a stack. The constructor builds a ScreenNavigator over the frame,
 * makes this container the navigator's host and ConversationManager's container, then queues the
 * root page. Each later page is queued as a TransactionRequest whose EntryBinder makes the page
 * and its view. Lifecycle hands the activity's start, resume, pause, stop and destroy on to the
 * navigator.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valdevia.pages.fragmentcontainer.page.PageTheme;

/**
 * The page stack of one activity: pages opened over a root page in one container, following the
 * activity's life cycle.
 */
public class ActivityContainer {
    public final Activity activity;
    public final AlertContainer alertContainer;
    public final ScreenNavigator navigator;
    private final Lifecycle lifecycle = new Lifecycle();

    public ActivityContainer(Activity activity, FrameLayout container, Class<? extends ConversationInfo> rootClass,
                             AlertContainer alertContainer) {
        this.activity = activity;
        this.alertContainer = alertContainer;
        this.navigator = new ScreenNavigator(activity, activity.getLayoutInflater(),
                new ViewTransitionHelper(container), null);
        // Both links are set before startPage, so they are already in place when the root page's
        // request is queued.
        this.navigator.setHostState(this);
        ConversationManager.setContainer(this);
        startPage(rootClass, null);
    }

    public Activity getActivity() {
        return activity;
    }

    public ScreenNavigator getStack() {
        return navigator;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** Opens a page on top; a transparent page leaves the one below visible. */
    public void startPage(Class<? extends ConversationInfo> cls, PageParams params) {
        // The flags are 1 for every page, and 17 (1 | 16) when the class is a
        // PageTheme.Transparent.
        int flags = PageTheme.Transparent.class.isAssignableFrom(cls) ? 1 | 16 : 1;
        TransactionRequest request = new TransactionRequest(flags, cls, params);
        request.target = new EntryBinder();
        navigator.enqueueTransaction(request);
    }

    public void closePage(ConversationInfo page) {
        navigator.pushEntry(new EntryRequest(new ScreenRequest(page, null), false));
    }

    /** Makes the page of a request and its view. */
    public class EntryBinder implements ScreenContainer {
        /**
         * Set by canBind and read by findView and release, so canBind must run first for each
         * request.
         */
        private TransactionRequest request;

        @Override
        public boolean canBind(TransactionRequest request) {
            this.request = request;
            return request.entry.initEntry(request);
        }

        @Override
        public View findView(ViewGroup container) {
            return request.entry.createView(container);
        }

        @Override
        public void release() {
            navigator.entries.remove(request.entry);
        }
    }

    /** The activity's life cycle handed to the pages. */
    public class Lifecycle {
        public void dispatchStart() {
            navigator.beginTransition();
        }

        public void dispatchResume() {
            navigator.restoreAll();
        }

        public void dispatchPause() {
            navigator.resumeAll();
        }

        public void dispatchStop() {
            navigator.stopAll();
        }

        public void dispatchDestroy() {
            navigator.clearEntries();
        }
    }
}
