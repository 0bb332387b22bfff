/*
 * Shows the floating window through ModuleFloatingWindow with a JSON config, then feeds raw touch
 * events to its view. This checks dragging, edge snapping, the saved position and tap handling,
 * and the test finally opens pages by URL. An ActivityContainer over a plain activity gives page
 * navigation a host, and AMapAppGlobal holds that activity. The main looper is idled after each
 * step that posts work, such as the tap's click and each page open.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.webivew.page.WebViewPage;

import floatingwindow.ModuleFloatingWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The floating window a script page opens is dragged, snaps to an edge, keeps its place and opens pages on tap. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {

    /**
     * Events go straight to the floating view's dispatchTouchEvent. Each event is recycled after
     * dispatch, because obtain takes it from a pool.
     */
    private static void touch(AppFloatingWindow window, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        window.floatingView.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragSnapsAndIsKeptTapOpensPages() {
        Application app = AMapAppGlobal.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AMapAppGlobal.setActivity(activity);
        new ActivityContainer(activity, new FrameLayout(activity), RootPage.class, new AlertContainer(new FrameLayout(activity)));
        // Idling runs the work that the container posted before the window is shown.
        shadowOf(Looper.getMainLooper()).idle();
        String config = "{\"path\":\"path://float.page.js\",\"data\":\"{}\",\"width\":60,\"height\":60,\"positionX\":0,\"positionY\":0}";
        ModuleFloatingWindow.show(config);
        AppFloatingWindow window = ModuleFloatingWindow.window;
        assertTrue(window.isShowing());
        assertEquals(600, window.layoutParams.y); // no place kept yet: PositionStore's default

        // Dragged to the right half and released: snaps to the right edge, place kept.
        touch(window, MotionEvent.ACTION_DOWN, 10, 100);
        touch(window, MotionEvent.ACTION_MOVE, 300, 200);
        touch(window, MotionEvent.ACTION_UP, 300, 200);
        // The right edge x is the screen width minus the window's measured width. The drop point
        // at x 300 lies on the right half, so the window snaps there.
        int right = window.screenWidth - window.rootLayout.getMeasuredWidth();
        assertEquals(right, window.layoutParams.x);
        assertEquals(right, PositionStore.getSavedX());
        // The saved y is compared with the positionY that a newly built window reads from the same
        // config.
        assertEquals(new AppFloatingWindow(app, config).config.positionY, PositionStore.getSavedY());

        // A tap reaches the script view; its page then opens a URL: the app comes to the front.
        boolean[] clicked = {false};
        window.ajxView.setOnClickListener(v -> clicked[0] = true);
        // A down and an up at the same point with no move in between count as a tap, which reaches
        // the script view.
        touch(window, MotionEvent.ACTION_DOWN, 20, 30);
        touch(window, MotionEvent.ACTION_UP, 20, 30);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clicked[0]);
        assertEquals(0, window.layoutParams.x);
        ModuleFloatingWindow.openUrl("path://order.page.js");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getClass().getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("path://order.page.js", ((Ajx3Page) ConversationManager.getTopPage()).getAjxView().getAjxContext().getJsPath());
        ModuleFloatingWindow.openUrl("https://127.0.0.1/help");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConversationManager.getTopPage() instanceof WebViewPage);

        ModuleFloatingWindow.close();
        assertFalse(window.isShowing());
    }
}
