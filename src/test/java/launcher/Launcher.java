/*
 * Runs the app's start from a JUnit test and reports what ends up on screen. launch picks the
 * first intent, and start resolves and builds each activity. A loop of at most five hops drains
 * the main looper, answers a showing alert dialog or a permission request, and moves to the next
 * started activity. After the splash delay passes on the looper clock, dump prints the resumed
 * activity's views depth first. The decor view is then drawn into a PNG at 1080 by 1920, and the
 * server's request lines are printed before it is stopped.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of the start: boots the manifest's Application under Robolectric, starts the server
 * stand-in (localserver.LocalServer), then the launcher activity (or the activity class or intent URI given
 * as -Dlaunch=...), follows the activities it starts, lets the splash time pass, prints the resumed activity,
 * its view tree and the requests the server got, saves target/screenshot.png and stops the server.
 * Run: mvn -q test -Dtest=Launcher [-Dlaunch=cn.seldenor.kuailaichedriver.b1.D3Activity] [-Dagree=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        localserver.LocalServer server = new localserver.LocalServer().start();
        // An empty value means the manifest's launcher activity, and a value with a colon is
        // parsed as an intent URI. Anything else is taken as an activity class name in the app's
        // package.
        String what = System.getProperty("launch", "");
        Intent intent;
        if (what.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        } else if (what.contains(":")) {
            intent = Intent.parseUri(what, Intent.URI_INTENT_SCHEME);
        } else {
            intent = new Intent().setClassName(app, what);
        }
        Activity activity = start(app, intent);
        // The loop ends as soon as no activity was started, and after five hops at most, even if
        // screens keep starting new ones.
        for (int hops = 0; hops < 5; hops++) {
            // Drained first, so the current activity's posted work, such as showing a dialog or
            // starting the next screen, has run before it is inspected.
            shadowOf(Looper.getMainLooper()).idle();
            // -Dagree=true: the user accepts the dialog the screen shows (the privacy consent).
            android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            // Boolean.getBoolean is true only when the agree property is the text true, ignoring
            // case. Only the latest dialog is checked, and only while it is showing.
            if (Boolean.getBoolean("agree") && dialog != null && dialog.isShowing()) {
                System.out.println("Agreeing to: " + shadowOf(dialog).getTitle());
                dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // getNextStartedActivity takes the intent off the shadow's queue, so each started
            // intent is handled once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // A permission request is answered in place instead of being started as an activity.
            // continue then goes to the next hop with the same activity.
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                // The system's permission dialog: -Dagree=true grants what is asked, else it is denied.
                org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                boolean grant = Boolean.getBoolean("agree");
                if (grant) {
                    shadowOf((android.app.Application) app).grantPermissions(request.requestedPermissions);
                }
                // One result per requested permission: 0 is PackageManager.PERMISSION_GRANTED and
                // -1 is PERMISSION_DENIED.
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, grant ? 0 : -1);
                System.out.println((grant ? "Granting " : "Denying ") + java.util.Arrays.toString(request.requestedPermissions));
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                continue;
            }
            activity = start(app, next);
        }
        // The main screen's splash layer shows for SplashService.SHOW_MS.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(unnamed.SplashService.SHOW_MS));
        System.out.println("Resumed activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        dump(root, "");
        File out = new File(System.getProperty("screenshot", "target/screenshot.png"));
        // Measured and laid out at exactly the bitmap's size, so the tree has bounds before draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        System.out.println("Server " + localserver.LocalServer.baseUrl() + " got " + server.received.size() + " requests");
        for (String request : server.received.toArray(new String[0])) {
            // (?s) lets .* cross line breaks, so everything after the first two space-separated
            // tokens is dropped: "GET /a HTTP/1.1\r\nHost: x" prints as "GET /a".
            System.out.println("Server got: " + request.replaceFirst("(?s)^(\\S+ \\S+).*", "$1"));
        }
        server.stop();
    }

    /**
     * Resolves an intent without a component to the activity the package manager picks, and throws
     * when none matches. It then loads the class by name and builds it with setup, which creates,
     * starts and resumes it. asSubclass throws if the class is not an Activity.
     */
    private static Activity start(android.content.Context app, Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new IllegalArgumentException("No activity for " + intent);
            }
            // Sets the component on the passed intent itself, so the caller's intent changes too.
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Starting " + cls.getName() + " with " + intent);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Prints one line per view, depth first, indented two spaces per level, with class name, id,
     * tag and, for text views, the text.
     */
    private static void dump(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for ids
            // outside the resources, such as generated ones. In that case the raw number is
            // printed.
            try {
                line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" id=").append(view.getId());
            }
        }
        if (view.getTag() != null) {
            line.append(" tag=").append(view.getTag());
        }
        if (view instanceof TextView) {
            line.append(" text=\"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
