/*
 * Checks that the page stack opens a script page over the root page and that back presses unwind
 * it. The container is driven through start and resume, pages are pushed with
 * PageNavigator.startPage, and the main looper is idled after each push or back press. That idling
 * lets queued transitions run before the assertions read ConversationManager's top page and the
 * frame's children.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.valdevia.ajx3.Ajx3DialogPage;
import com.valdevia.ajx3.Ajx3Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page stack (ActivityContainer over ScreenNavigator and ViewTransitionHelper) opens and closes pages. */
@RunWith(RobolectricTestRunner.class)
public class PageStackTest {

    @Test
    public void scriptPageOpensOverRootAndBackRevealsRoot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        ActivityContainer container = new ActivityContainer(activity, frame, RootPage.class, new AlertContainer(new FrameLayout(activity)));
        // The container is started and then resumed, in lifecycle order, before any page is pushed
        // onto it.
        container.getLifecycle().dispatchStart();
        container.getLifecycle().dispatchResume();
        PageParams params = new PageParams();
        params.putString("url", AjxPaths.HOME_PAGE_URL);
        PageNavigator.startPage(container, Ajx3Page.class, params);
        // Runs the work queued by startPage; without this the top page and the frame's children
        // below would not yet reflect the new page.
        shadowOf(Looper.getMainLooper()).idle();

        Ajx3Page page = (Ajx3Page) ConversationManager.getTopPage();
        assertEquals(AjxPaths.HOME_PAGE_URL, page.getAjxView().getAjxContext().getJsPath());
        assertSame(frame, page.getAjxView().getParent());
        // Child 0 of the frame is the root page's view, which the test expects to be hidden while
        // the script page covers it.
        View root = frame.getChildAt(0);
        assertEquals(View.GONE, root.getVisibility());

        // A dialog page leaves the page below visible; back closes it, then the script page.
        PageNavigator.startPage(page, Ajx3DialogPage.class, params);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.getAjxView().getVisibility());
        // The first back press closes the dialog page and the second closes the script page; each
        // is followed by an idle so the close finishes before the next top page is read.
        for (int i = 0; i < 2; i++) {
            ConversationManager.getTopPage().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(ConversationManager.getTopPage() instanceof RootPage);
        assertEquals(View.VISIBLE, root.getVisibility());
        // Only the root's view is left in the frame, so the closed pages' views were removed, not
        // just hidden.
        assertEquals(1, frame.getChildCount());
    }
}
