/*
 * Starts the app under Robolectric, lists its activities and brings up each placeholder screen,
 * checking that the view inflated into the content frame carries the tag of the layout the screen
 * is expected to use.
 */
package cn.seldenor.kuailaichedriver;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every placeholder activity of the manifest shows the layout its setContentView names. */
@RunWith(RobolectricTestRunner.class)
public class PlaceholderScreensTest {

    @Test
    public void eachPlaceholderShowsItsOwnLayout() throws Exception {
        // Each layout's root is tagged with its own name, so the tag tells which layout the raw id inflated.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = pm.getPackageInfo("cn.seldenor.kuailaichedriver", PackageManager.GET_ACTIVITIES);
        int count = 0;
        for (ActivityInfo a : info.activities) {
            // Only classes in a subpackage named by lowercase letters followed by digits count,
            // such as cn.seldenor.kuailaichedriver.ab12.LoginActivity.
            if (!a.name.matches("cn\\.seldenor\\.kuailaichedriver\\.[a-z]+\\d+\\.\\w+")) {
                continue;
            }
            Class<?> cls = Class.forName(a.name);
            Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            Object tag = content.getChildAt(0).getTag();
            String pkg = cls.getPackage().getName();
            // For that example the package's last segment is ab12 and the simple name without
            // Activity is login, giving "activity_ab12_login".
            String expected = "activity_" + pkg.substring(pkg.lastIndexOf('.') + 1) + "_"
                    + cls.getSimpleName().replace("Activity", "").toLowerCase();
            assertEquals(cls.getName(), expected, tag);
            count++;
        }
        // The exact total also fails the test when the pattern matches fewer or more activities
        // than the manifest declares.
        assertEquals(54, count);
    }
}
