/*
 * Both methods open a MediaMetadataRetriever on a file path and release it in finally, reporting
 * any release error instead of throwing. extractThumbnail reports every error and answers null.
 * getDuration lets setDataSource and number-parse errors reach the caller.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * A video's first-frame thumbnail and duration.
 */
public class VideoUtils {
    /** Saves the video's first frame as a JPEG (beside the video unless a path is given); null on failure. */
    public static String extractThumbnail(String videoPath, String thumbPath, Integer quality) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Time 0 is in microseconds. A null frame, such as from a file without a video track,
            // ends with null and no report.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return null;
            }
            // Without thumbPath the suffix is appended to the whole path, so /a/b.mp4 gives
            // /a/b.mp4_thumb.jpg.
            File out = new File(thumbPath != null ? thumbPath : videoPath + "_thumb.jpg");
            // A null quality uses 80.
            ImageUtils.saveBitmap(frame, out.getPath(), quality != null ? quality : 80);
            return out.getPath();
        } catch (Exception e) {
            ErrorReporter.report(e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    /** The duration in milliseconds; 0 when unknown. */
    public static double getDuration(Context context, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is a millisecond string. A missing value gives 0, and a value
            // that does not parse throws NumberFormatException.
            return duration != null ? Double.parseDouble(duration) : 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }
}
