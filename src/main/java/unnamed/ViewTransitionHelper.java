/*
 * Adds, shows, hides and animates the child views of one container for screen transitions. runShow
 * starts exit animations on extra views and enter animations on the views to show, attaching or
 * revealing each one in the container. runHide plays pop-enter animations on the returning views
 * and pop-exit animations on the entries being hidden. In both, only the first view's animation
 * gets a ChainedAnimationListener, which notifies the transition's start listener and a
 * HandlerRunnable that posts the end action to this helper's Handler. bindTarget prepares a
 * request by finding its target view in the container and releases the target if that fails.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.ArrayList;

public final class ViewTransitionHelper {
    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * builds this helper; posted end actions run there.
     */
    public final Handler handler = new Handler();
    public final ViewGroup container;

    public ViewTransitionHelper(ViewGroup container) {
        this.container = container;
    }

    public final void detachView(View view) {
        container.removeView(view);
    }

    /**
     * Clears any running animation, then adds the view if it is not yet a child or makes it
     * visible if it is, so repeated calls never add it twice.
     */
    public final void showView(View view) {
        view.clearAnimation();
        int index = container.indexOfChild(view);
        if (index < 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            container.addView(view, params);
        } else {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hiding keeps the view in the container; only detachView removes it.
     */
    public final void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Returns true and stores the found view on the request only when the target accepts the
     * request and finds its view in the container; either failure releases the target and returns
     * false.
     */
    public final boolean bindTarget(TransactionRequest request) {
        ScreenContainer screen = request.target;
        if (!screen.canBind(request)) {
            screen.release();
            return false;
        }

        View view = screen.findView(container);
        if (view == null) {
            screen.release();
            return false;
        }

        request.targetView = view;
        return true;
    }

    public final void runHide(HideTransitionInfo hidden) {
        ScreenInflater callback = hidden.startListener;
        // With an empty views list no listener is attached, so neither the start listener nor the
        // end action is triggered by this method.
        for (int i = 0; i < hidden.views.size(); ++i) {
            View show = hidden.views.get(i);
            Animation animation = hidden.transition.getPopEnterAnimation(container, show);
            if (i == 0) {
                // Only the first animation reports the end of the whole transition
                HandlerRunnable endAction = new HandlerRunnable(hidden.endAction);
                animation.setAnimationListener(new ChainedAnimationListener(endAction, callback));
            }

            show.startAnimation(animation);
        }

        // Entries are marked invisible through ScreenNavigator before their exit animations start;
        // a null list skips this step.
        if (hidden.fragments != null) {
            ScreenNavigator.updateVisibility(hidden.fragments, false);

            for (EntryLifecycle fragment : hidden.fragments) {
                View view = fragment.getView();
                Animation anim = hidden.transition.getPopExitAnimation(container, view);
                view.startAnimation(anim);
            }
        }
    }

    public final void runShow(ShowTransitionInfo show) {
        ScreenInflater callback = show.startListener;
        // Extra views only get an exit animation here; this method neither hides nor removes them.
        if (show.extraViews != null) {
            for (View hideView : show.extraViews) {
                Animation hideAnim = show.transition.getExitAnimation(container, hideView);
                hideView.startAnimation(hideAnim);
            }
        }

        for (int i = 0; i < show.views.size(); ++i) {
            View showView = show.views.get(i);
            Animation showAnim = show.transition.getEnterAnimation(container, showView);
            if (i == 0) {
                // Only the first animation reports the end of the whole transition
                HandlerRunnable endAction = new HandlerRunnable(show.endAction);
                showAnim.setAnimationListener(new ChainedAnimationListener(endAction, callback));
            }

            // The animation starts before the view is attached or made visible; this follows the
            // same add-or-reveal rule as showView but does not clear earlier animations.
            showView.startAnimation(showAnim);
            int index = container.indexOfChild(showView);
            if (index < 0) {
                ViewGroup.LayoutParams params = showView.getLayoutParams();
                container.addView(showView, params);
            } else {
                showView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Static accessor HandlerRunnable uses to reach the outer handler.
     */
    public static Handler getHandler(ViewTransitionHelper helper) {
        return helper.handler;
    }


    /**
     * Shared transition data: the listener told about start and end, the factory that supplies
     * each animation, and the action run after the end.
     */
    public static class TransitionInfo {
        public final ScreenInflater startListener;
        public final AnimationFactory transition;
        public final Runnable endAction;

        public TransitionInfo(ScreenInflater listener, AnimationFactory anim, Runnable action) {
            this.startListener = listener;
            this.transition = anim;
            this.endAction = action;
        }
    }

    /**
     * extraViews may be null, but views must not be, since runShow reads its size.
     */
    public static class ShowTransitionInfo extends TransitionInfo {
        public final ArrayList<View> extraViews;
        public final ArrayList<View> views;

        public ShowTransitionInfo(ScreenInflater listener, AnimationFactory anim, ArrayList<View> extra, ArrayList<View> show, Runnable action) {
            super(listener, anim, action);
            this.extraViews = extra;
            this.views = show;
        }
    }

    /**
     * fragments may be null, but views must not be, since runHide reads its size.
     */
    public static class HideTransitionInfo extends TransitionInfo {
        public final ArrayList<EntryLifecycle> fragments;
        public final ArrayList<View> views;

        public HideTransitionInfo(ScreenInflater listener, AnimationFactory anim, ArrayList<EntryLifecycle> containers, ArrayList<View> show, Runnable action) {
            super(listener, anim, action);
            this.fragments = containers;
            this.views = show;
        }
    }

    /**
     * An inner class, so each instance posts to the handler of the helper that created it; a null
     * action makes run do nothing.
     */
    public class HandlerRunnable implements ScreenInflater, Runnable {
        public final Runnable action;

        public HandlerRunnable(Runnable action) {
            this.action = action;
        }

        @Override
        public void onStarted() {
        }

        // Runs the end action on the next handler loop instead of inside the animation callback
        @Override
        public void onEnd() {
            getHandler(ViewTransitionHelper.this).post(this);
        }

        @Override
        public void run() {
            if (action != null) {
                action.run();
            }

        }
    }

    /**
     * Calls the primary callback first on start and last on end, around the secondary one.
     * Exceptions from the secondary callback are swallowed so the primary callback, which posts
     * the end action, still runs, while exceptions from the primary callback propagate.
     */
    public class ChainedAnimationListener implements Animation.AnimationListener {
        public final ScreenInflater primaryCallback;
        public final ScreenInflater secondaryCallback;

        public ChainedAnimationListener(ScreenInflater primaryCallback, ScreenInflater secondaryCallback) {
            this.primaryCallback = primaryCallback;
            this.secondaryCallback = secondaryCallback;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (this.primaryCallback != null) {
                this.primaryCallback.onStarted();
            }

            try {
                if (this.secondaryCallback != null) {
                    this.secondaryCallback.onStarted();
                }
            } catch (Throwable ignored) {
            }

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            try {
                if (this.secondaryCallback != null) {
                    this.secondaryCallback.onEnd();
                }
            } catch (Throwable ignored) {
            }

            if (this.primaryCallback != null) {
                this.primaryCallback.onEnd();
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
