package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G4: the daily upload count and its limit. */
@RunWith(RobolectricTestRunner.class)
public class GatherStatsTest {

    @Test
    public void dailyUploadCountAndLimit() {
        for (int i = 0; i < 3; i++) {
            UploadStats.recordUpload();
        }
        assertEquals(3, UploadStats.getTodayUploadCount());
        assertFalse(UploadStats.isUploadLimitExceeded(3));
        UploadStats.recordUpload();
        assertTrue(UploadStats.isUploadLimitExceeded(3));

        // A count kept from another day is not today's, and the next upload starts again at 1.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        UploadStats.storer.putInt(UploadStats.uploadTodayKey, today == 1 ? 2 : today - 1);
        UploadStats.storer.save();
        assertEquals(0, UploadStats.getTodayUploadCount());
        UploadStats.recordUpload();
        assertEquals(1, UploadStats.getTodayUploadCount());
    }
}
