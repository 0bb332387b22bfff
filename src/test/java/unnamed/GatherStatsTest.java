/*
 * Checks UploadStats' per-day upload counter and its limit, including the reset when the stored
 * day is not today. Also checks DeviceIdUtil's 4G test against shadowed network info. UploadStats
 * keeps its count through a static storer, so the test writes its day key directly to fake another
 * day.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The daily upload count and its limit; device identifiers. */
@RunWith(RobolectricTestRunner.class)
public class GatherStatsTest {

    @Test
    public void dailyUploadCountAndLimit() {
        for (int i = 0; i < 3; i++) {
            UploadStats.recordUpload();
        }
        assertEquals(3, UploadStats.getTodayUploadCount());
        // The limit is exceeded only above it: 3 uploads against a limit of 3 is not over, but the
        // fourth upload is.
        assertFalse(UploadStats.isUploadLimitExceeded(3));
        UploadStats.recordUpload();
        assertTrue(UploadStats.isUploadLimitExceeded(3));

        // A count kept from another day is not today's, and the next upload starts again at 1.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // The stored day is set to yesterday's day of year, or to 2 on the first day so it still
        // differs. save persists it before the read.
        UploadStats.storer.putInt(UploadStats.uploadTodayKey, today == 1 ? 2 : today - 1);
        UploadStats.storer.save();
        assertEquals(0, UploadStats.getTodayUploadCount());
        UploadStats.recordUpload();
        assertEquals(1, UploadStats.getTodayUploadCount());
    }

    @Test
    public void fourGIsAMobileLteNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network of LTE subtype counts as 4G; a connected Wi-Fi network does
        // not.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertTrue(DeviceIdUtil.isMobileNetwork4G());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(DeviceIdUtil.isMobileNetwork4G());
    }
}
