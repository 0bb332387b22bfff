/*
 * Robolectric tests of toasts and dialogs. The first test checks the toast service that
 * ServiceLocator returns: duration, gravity and offset of each toast, an analytics log entry, and
 * that a new toast or cancel() cancels the toast still showing. Both tests also send JSON actions
 * through JavaScriptMethods: "showToast" shows a toast, and "dialog" shows or hides a dialog or
 * toast on the calling page while that page is on top. Every toast check goes through shown(),
 * which runs the main looper before reading the latest toast.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.toast.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Toasts through the registered ToastService and the script toast action; the script dialog action. */
@RunWith(RobolectricTestRunner.class)
public class ToastAndDialogTest {

    private static Toast shown(String text) {
        // Runs the queued main-looper tasks first, so a toast shown from a posted task is recorded
        // before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // The text is read from the text_toast view, so each toast here must use the layout
        // holding that id; a plain system toast would give a null view and fail.
        assertEquals(text, ((TextView) toast.getView().findViewById(R.id.text_toast)).getText().toString());
        return toast;
    }

    /** The JS methods of a page, as the page's host makes them. */
    private static JavaScriptMethods methodsOf(AlertViewController owner) {
        // The handler reports itself valid and returns the given owner, so action handlers treat
        // the page as live; showToast passes a null owner because it needs no page.
        return new JavaScriptMethods(new JsPageHandler(null) {
            public boolean isValid() { return true; }
            public Object getOwner() { return owner; }
        }, null, null);
    }

    @Test
    public void toastServiceShowsShortLongBottomAndCancelsLast() throws Exception {
        ToastService toasts = ServiceLocator.get(ToastService.class);
        // Makes sure the later assertions test ToastServiceImpl and not some other registered
        // service.
        assertTrue(toasts instanceof ToastServiceImpl);
        toasts.showShortToast("short");
        Toast shortToast = shown("short");
        assertEquals(Toast.LENGTH_SHORT, shortToast.getDuration());
        assertEquals(Gravity.CENTER, shortToast.getGravity());
        // ActionLogger.entries is static and may hold entries from other tests, so this searches
        // for a match instead of checking the list exactly.
        assertTrue(ActionLogger.entries.stream().anyMatch(e -> e.startsWith("analytics toast") && e.contains("msg=short")));

        toasts.showLongToast("long");
        Toast longToast = shown("long");
        assertEquals(Toast.LENGTH_LONG, longToast.getDuration());
        // Showing the long toast cancelled the short one, so only the latest service toast stays
        // live.
        assertTrue(shadowOf(shortToast).isCancelled());
        toasts.cancel();
        assertTrue(shadowOf(longToast).isCancelled());

        // Style 0 without a keyboard: at the bottom, long above 1000 ms.
        toasts.showCustomToast("bottom", 1500, 0, null);
        Toast bottom = shown("bottom");
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, bottom.getGravity());
        // Style 0 moves the toast up from the bottom by the toast_gravity_yOffset dimension, in
        // pixels.
        assertEquals(bottom.getView().getResources().getDimensionPixelSize(R.dimen.toast_gravity_yOffset), bottom.getYOffset());
        // 1500 ms is above the 1000 ms mark, so the toast uses LENGTH_LONG.
        assertEquals(Toast.LENGTH_LONG, bottom.getDuration());

        methodsOf(null).send("{\"action\":\"showToast\",\"message\":\"from page\"}");
        shown("from page");
    }

    @Test
    public void dialogActionShowsOnTopPageOnlyAndHidesAll() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AMapAppGlobal.setActivity(activity);
        // Builds the page stack on the activity's views; the looper idle that follows lets the
        // root page come up before getTopPage reads it.
        new ActivityContainer(activity, new FrameLayout(activity), RootPage.class, new AlertContainer(new FrameLayout(activity)));
        shadowOf(Looper.getMainLooper()).idle();
        AlertViewController page = ConversationManager.getTopPage();
        JavaScriptMethods methods = methodsOf(page);

        // Type 1 opens a real dialog, unlike types 3 and 0 below, which show toasts.
        methods.send("{\"action\":\"dialog\",\"type\":1,\"message\":\"waiting\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        methods.send("{\"action\":\"dialog\",\"type\":3,\"message\":\"timed\"}");
        Toast timed = shown("timed");
        methods.send("{\"action\":\"dialog\",\"type\":0,\"message\":\"plain\"}");
        Toast plain = shown("plain");
        // The type 0 toast cancelled the earlier type 3 toast.
        assertTrue(shadowOf(timed).isCancelled());

        // Type -1 needs no message and both hides the dialog and cancels the open toast.
        methods.send("{\"action\":\"dialog\",\"type\":-1}");
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(plain).isCancelled());

        // Once another page is on top, the calling page gets no dialog.
        PageParams params = new PageParams();
        params.putString("url", AjxPaths.HOME_PAGE_URL);
        // Pushes a new page over the calling page; the idle lets it become the top page.
        PageNavigator.startPage(page, Ajx3Page.class, params);
        shadowOf(Looper.getMainLooper()).idle();
        methods.send("{\"action\":\"dialog\",\"type\":1,\"message\":\"late\"}");
        // The latest dialog is still the first one, which shows that the "late" request created
        // none.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
