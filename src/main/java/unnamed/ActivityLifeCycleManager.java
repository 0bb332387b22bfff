/*
 * Fans out activity, fragment, service and foreground/background events to registered listeners,
 * with one list per listener kind, and tracks whether the app is in the foreground. Listeners
 * enter through registerListener or addListener, which file each one under its first matching
 * interface. All kinds except StrongListener are held through WeakReference, so registering a
 * listener does not keep it alive. Each notify method copies its list and calls the live referents
 * in registration order. A single shared instance is reached through getInstance.
 */
package unnamed;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.utils.os.UiExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 组件生命周期通知管理器
 */
public final class ActivityLifeCycleManager implements ActivityLifecycleObserver {

    /**
     * Weak references let registered activity listeners be garbage collected; cleared entries stay
     * in the list and are skipped during dispatch, and addActivityListener prevents duplicates by
     * identity.
     */
    public final List<WeakReference<ActivityListener>> activityListeners = new ArrayList<>();

    public final List<WeakReference<ServiceListener>> serviceListeners = new ArrayList<>();

    public final List<WeakReference<FragmentListener>> fragmentListeners = new ArrayList<>();

    public final List<WeakReference<ForegroundListener>> foregroundListeners = new ArrayList<>();

    /**
     * Unlike the other lists, this one holds listeners strongly, so an entry stays reachable until
     * removeStrongListener runs; membership here is decided by equals rather than identity.
     */
    public final List<StrongListener> strongListeners = new ArrayList<>();

    /**
     * Set only by notifyForeground and notifyBackground; it starts false, so isForeground reports
     * background until the first foreground event.
     */
    public boolean foreground = false;

    /**
     * Delegates to removeListener; the Runnable posted by unregisterListener calls it with the
     * captured manager.
     */
    public static void removeListenerOnMain(ActivityLifeCycleManager manager, LifecycleListener listener) {
        manager.removeListener(listener);
    }

    /**
     * Returns the one instance held by SingletonHolder, which is created when that holder class is
     * first initialized.
     */
    public static ActivityLifeCycleManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Delegates to addListener; the Runnable posted by registerListener calls it.
     */
    public static void addListenerOnMain(ActivityLifeCycleManager manager, LifecycleListener listener) {
        manager.addListener(listener);
    }

    @Override
    public boolean isForeground() {
        String message = "ActivityLifeCycleManager:isForeground: " + foreground;
        return foreground;
    }

    @Override
    public void notifyFragmentCreated(@Nullable Class<?> fragment) {
        if (fragment == null) {
            return;
        }
        // Iterating a copy lets a listener register or unregister during its callback without a
        // ConcurrentModificationException on fragmentListeners; the size check only avoids making
        // a copy when nothing is registered.
        if (fragmentListeners.size() > 0) {
            List<WeakReference<FragmentListener>> tempList = new ArrayList<>(fragmentListeners);
            for (WeakReference<FragmentListener> fragmentListenerWeakReference : tempList) {
                // A cleared reference yields null and is skipped, not removed.
                FragmentListener fragmentListener = fragmentListenerWeakReference.get();
                if (fragmentListener != null) {
                    fragmentListener.notifyFragmentCreated(fragment);
                }
            }
        }
    }

    @Override
    public void notifyFragmentDestroyed(@Nullable Class<?> fragment) {
        if (fragment == null) {
            return;
        }
        if (fragmentListeners.size() > 0) {
            List<WeakReference<FragmentListener>> tempList = new ArrayList<>(fragmentListeners);
            for (WeakReference<FragmentListener> fragmentListenerWeakReference : tempList) {
                FragmentListener fragmentListener = fragmentListenerWeakReference.get();
                if (fragmentListener != null) {
                    fragmentListener.notifyFragmentDestroyed(fragment);
                }
            }
        }
    }

    @Override
    public void notifyActivityCreated(@Nullable Class<?> activity) {
        if (activity == null) {
            return;
        }
        if (activityListeners.size() > 0) {
            // Same copy-then-iterate pattern, so callbacks may change activityListeners without
            // disturbing this loop.
            List<WeakReference<ActivityListener>> tempList = new ArrayList<>(activityListeners);
            for (WeakReference<ActivityListener> activityListenerWeakReference : tempList) {
                ActivityListener activityListener = activityListenerWeakReference.get();
                if (activityListener != null) {
                    activityListener.notifyActivityCreated(activity);
                }
            }
        }
    }

    @Override
    public void notifyActivityStarted(@Nullable Class<?> activity) {
        // Same contract as notifyActivityCreated, written as a nested check: a null class or an
        // empty list ends without any call.
        if (activity != null) {
            if (activityListeners.size() > 0) {
                List<WeakReference<ActivityListener>> tempList = new ArrayList<>(activityListeners);
                for (WeakReference<ActivityListener> activityListenerWeakReference : tempList) {
                    ActivityListener activityListener = activityListenerWeakReference.get();
                    if (activityListener != null) {
                        activityListener.notifyActivityStarted(activity);
                    }
                }
            }
        }
    }

    @Override
    public void notifyActivityDestroyed(@Nullable Class<?> activity) {
        if (activity == null) {
            return;
        }
        // Delivered through ForegroundListener.notifyActivityDestroyed to the foreground list, not
        // to activityListeners.
        if (foregroundListeners.size() > 0) {
            List<WeakReference<ForegroundListener>> tempList = new ArrayList<>(foregroundListeners);
            for (WeakReference<ForegroundListener> activityListenerWeakReference : tempList) {
                ForegroundListener foregroundListener = activityListenerWeakReference.get();
                if (foregroundListener != null) {
                    foregroundListener.notifyActivityDestroyed(activity);
                }
            }
        }
    }

    @Override
    public void notifyServiceCreated(@Nullable Class<?> serviceClass) {
        if (serviceClass == null) {
            return;
        }
        // Only serviceListeners hear service events. An object that also implements
        // ActivityListener was filed as an activity listener by addListener, so it never gets
        // these calls.
        if (serviceListeners.size() > 0) {
            List<WeakReference<ServiceListener>> tempList = new ArrayList<>(serviceListeners);
            for (WeakReference<ServiceListener> serviceListenerWeakReference : tempList) {
                ServiceListener serviceListener = serviceListenerWeakReference.get();
                if (serviceListener != null) {
                    serviceListener.notifyServiceCreated(serviceClass);
                }
            }
        }
    }

    @Override
    public void notifyServiceDestroyed(@Nullable Class<?> serviceClass) {
        if (serviceClass == null) {
            return;
        }
        if (serviceListeners.size() > 0) {
            List<WeakReference<ServiceListener>> tempList = new ArrayList<>(serviceListeners);
            for (WeakReference<ServiceListener> serviceListenerWeakReference : tempList) {
                ServiceListener serviceListener = serviceListenerWeakReference.get();
                if (serviceListener != null) {
                    serviceListener.notifyServiceDestroyed(serviceClass);
                }
            }
        }
    }

    @Override
    public void notifyForeground(@Nullable Class<?> cls) {
        // The flag is updated before the null check, so a null class still marks the app
        // foreground even though no listener is told.
        foreground = true;
        if (cls == null) {
            return;
        }
        if (foregroundListeners.size() > 0) {
            List<WeakReference<ForegroundListener>> tempList = new ArrayList<>(foregroundListeners);
            for (WeakReference<ForegroundListener> foregroundListenerWeakReference : tempList) {
                ForegroundListener foregroundListener = foregroundListenerWeakReference.get();
                if (foregroundListener != null) {
                    foregroundListener.notifyForeground(cls);
                }
            }
        }
    }

    @Override
    public void notifyBackground(@NonNull Class<?> cls) {
        // The order matches notifyForeground: the flag drops to false even when cls is null,
        // despite the @NonNull annotation, and only then does the null guard return.
        foreground = false;
        if (cls == null) {
            return;
        }
        if (foregroundListeners.size() > 0) {
            List<WeakReference<ForegroundListener>> tempList = new ArrayList<>(foregroundListeners);
            for (WeakReference<ForegroundListener> foregroundListenerWeakReference : tempList) {
                ForegroundListener foregroundListener = foregroundListenerWeakReference.get();
                if (foregroundListener != null) {
                    foregroundListener.notifyBackground(cls);
                }
            }
        }
    }

    @Override
    public void registerListener(@NonNull LifecycleListener listener) {
        // On the main thread the listener is added at once. Elsewhere the add is handed to
        // UiExecutor.post, so it takes effect only when that task runs, and events dispatched
        // before then do not reach the listener.
        if (isMainThread()) {
            addListener(listener);
        } else {
            UiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    // ActivityLifeCycleManager.this is needed because a plain this here would be
                    // the anonymous Runnable.
                    addListenerOnMain(ActivityLifeCycleManager.this, listener);
                }
            });
        }
    }

    /**
     * Mirrors registerListener: removal is immediate on the main thread and deferred through
     * UiExecutor.post otherwise, so the listener can still receive events until the posted task
     * runs.
     */
    public void unregisterListener(@NonNull LifecycleListener listener) {
        if (isMainThread()) {
            removeListener(listener);
        } else {
            UiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    removeListenerOnMain(ActivityLifeCycleManager.this, listener);
                }
            });
        }
    }

    /**
     * Checks the interfaces in a fixed order and files the listener under the first match only.
     * For example, an object implementing both FragmentListener and ForegroundListener lands in
     * fragmentListeners alone. A listener matching none of the five kinds is ignored.
     */
    public final void addListener(@NonNull LifecycleListener listener) {
        if (listener instanceof ActivityListener) {
            addActivityListener((ActivityListener) listener);
        } else if (listener instanceof FragmentListener) {
            addFragmentListener((FragmentListener) listener);
        } else if (listener instanceof ServiceListener) {
            addServiceListener((ServiceListener) listener);
        } else if (listener instanceof ForegroundListener) {
            addForegroundListener((ForegroundListener) listener);
        } else if (listener instanceof StrongListener) {
            addStrongListener((StrongListener) listener);
        }
    }

    /**
     * Uses the same order as addListener, so a listener is looked up in the list it was filed in;
     * removing one that was never added does nothing.
     */
    public final void removeListener(@NonNull LifecycleListener listener) {
        if (listener instanceof ActivityListener) {
            removeActivityListener((ActivityListener) listener);
        } else if (listener instanceof FragmentListener) {
            removeFragmentListener((FragmentListener) listener);
        } else if (listener instanceof ServiceListener) {
            removeServiceListener((ServiceListener) listener);
        } else if (listener instanceof ForegroundListener) {
            removeForegroundListener((ForegroundListener) listener);
        } else if (listener instanceof StrongListener) {
            removeStrongListener((StrongListener) listener);
        }
    }

    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Linear scan comparing referents with ==, so two distinct objects that are equal by equals
     * are both added. A cleared reference never matches a non-null listener.
     */
    public final void addActivityListener(@NonNull ActivityListener listener) {
        boolean found = false;
        for (WeakReference<ActivityListener> activityListenerWeakReference : activityListeners) {
            if (listener == activityListenerWeakReference.get()) {
                found = true;
                break;
            }
        }
        if (!found) {
            activityListeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Removes only the first entry whose referent is the listener. The break right after remove is
     * required, because continuing the for-each after a structural change would throw
     * ConcurrentModificationException.
     */
    public final void removeActivityListener(@NonNull ActivityListener listener) {
        for (WeakReference<ActivityListener> activityListenerWeakReference : activityListeners) {
            if (listener == activityListenerWeakReference.get()) {
                activityListeners.remove(activityListenerWeakReference);
                break;
            }
        }
    }

    /**
     * Same identity-based duplicate check as addActivityListener, over fragmentListeners.
     */
    public final void addFragmentListener(@NonNull FragmentListener listener) {
        boolean found = false;
        for (WeakReference<FragmentListener> fragmentListenerWeakReference : fragmentListeners) {
            if (listener == fragmentListenerWeakReference.get()) {
                found = true;
                break;
            }
        }
        if (!found) {
            fragmentListeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Same first-match removal, with the break ending iteration right after the list changes.
     */
    public final void removeFragmentListener(@NonNull FragmentListener listener) {
        for (WeakReference<FragmentListener> fragmentListenerWeakReference : fragmentListeners) {
            if (listener == fragmentListenerWeakReference.get()) {
                fragmentListeners.remove(fragmentListenerWeakReference);
                break;
            }
        }
    }

    /**
     * Same identity-based duplicate check, over serviceListeners.
     */
    public final void addServiceListener(@NonNull ServiceListener listener) {
        boolean found = false;
        for (WeakReference<ServiceListener> serviceListenerWeakReference : serviceListeners) {
            if (listener == serviceListenerWeakReference.get()) {
                found = true;
                break;
            }
        }
        if (!found) {
            serviceListeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Same first-match removal with an immediate break, over serviceListeners.
     */
    public final void removeServiceListener(@NonNull ServiceListener listener) {
        for (WeakReference<ServiceListener> serviceListenerWeakReference : serviceListeners) {
            if (listener == serviceListenerWeakReference.get()) {
                serviceListeners.remove(serviceListenerWeakReference);
                break;
            }
        }
    }

    /**
     * Same identity-based duplicate check, over foregroundListeners.
     */
    public final void addForegroundListener(@NonNull ForegroundListener listener) {
        boolean found = false;
        for (WeakReference<ForegroundListener> foregroundListenerWeakReference : foregroundListeners) {
            if (listener == foregroundListenerWeakReference.get()) {
                found = true;
                break;
            }
        }
        if (!found) {
            foregroundListeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Same first-match removal with an immediate break, over foregroundListeners.
     */
    public final void removeForegroundListener(@NonNull ForegroundListener listener) {
        for (WeakReference<ForegroundListener> foregroundListenerWeakReference : foregroundListeners) {
            if (listener == foregroundListenerWeakReference.get()) {
                foregroundListeners.remove(foregroundListenerWeakReference);
                break;
            }
        }
    }

    /**
     * Ignores null, and uses contains, which relies on equals, so two distinct but equal listeners
     * count as one.
     */
    public final void addStrongListener(StrongListener listener) {
        if (listener != null && !strongListeners.contains(listener)) {
            strongListeners.add(listener);
        }
    }

    /**
     * List.remove(Object) drops the first equal element and does nothing when the listener is
     * absent.
     */
    public final void removeStrongListener(StrongListener listener) {
        strongListeners.remove(listener);
    }

    /**
     * Holder for the shared instance: INSTANCE is built during this class's initialization, which
     * the JVM performs once even when several threads make the first call at the same time.
     */
    public static class SingletonHolder {

        public static final ActivityLifeCycleManager INSTANCE = new ActivityLifeCycleManager();

        public static ActivityLifeCycleManager getInstance() {
            return INSTANCE;
        }
    }

}
