/*
 * Checks that ActivityLifeCycleManager reports a D3Activity's lifecycle to both of its listener
 * kinds. InitializationProvider is set up by hand, and then a page listener and an activity
 * listener are registered that record into events. The test starts the activity, then pauses and
 * stops it, and finally destroys it. The last assertion fixes the order: started, foreground,
 * background, closed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.startup.InitializationProvider;

import cn.seldenor.kuailaichedriver.b1.D3Activity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app going to the foreground and background, and activity events, reach the listeners. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    /**
     * Holds the events in arrival order across both listeners, so the final assertion also checks
     * the interleaving.
     */
    final List<String> events = new ArrayList<>();

    @Test
    public void foregroundAndActivityEventsReachListeners() throws Exception {
        ActivityLifecycleObserver.Listener pageListener = new ActivityLifecycleObserver.Listener() {
            @Override
            public void onForeground(@NonNull Class<?> pageCls) {
                events.add("foreground " + pageCls.getSimpleName());
            }

            @Override
            public void onBackground(@NonNull Class<?> pageCls) {
                events.add("background " + pageCls.getSimpleName());
            }

            // Recorded as "closed" because in this test onChanged arrives when the activity is
            // destroyed.
            @Override
            public void onChanged(@NonNull Class<?> pageCls) {
                events.add("closed " + pageCls.getSimpleName());
            }
        };
        ActivityListener activityListener = new ActivityListener() {
            @Override
            public void onActivityReady(android.app.Activity activity) {
            }

            @Override
            public void notifyActivityStarted(Class<?> activity) {
                events.add("started " + activity.getSimpleName());
            }
        };
        // Android creates the manifest's providers at process start; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // A singleton, so these listeners stay registered for the rest of the process.
        ActivityLifeCycleManager manager = ActivityLifeCycleManager.getInstance();
        manager.registerListener(pageListener);
        manager.registerListener(activityListener);

        // setup() runs create, start and resume, after which the app counts as foreground.
        ActivityController<D3Activity> controller = Robolectric.buildActivity(D3Activity.class).setup();
        assertTrue(manager.isForeground());
        controller.pause().stop();
        // The main looper is advanced by one second before the check, so anything posted to it,
        // including delayed runs within that time, is delivered first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(manager.isForeground());
        // Destroying the activity produces the final "closed" event.
        controller.destroy();
        assertEquals(List.of("started D3Activity", "foreground D3Activity", "background D3Activity", "closed D3Activity"), events);
    }
}
