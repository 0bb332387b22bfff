/*
 * Gathers the URIs a gallery pick returned: the single data URI first, then each clip item. Their
 * paths come back in that order, with nulls and repeated paths dropped. An intent with neither
 * gives an empty list.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The files a gallery pick returned (its data and clip items), as paths.
 */
public class GalleryUtils {
    public static List<String> getPickedPaths(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data.getData() != null) {
            uris.add(data.getData());
        }
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            // For example, the same image given as data and as the first clip item appears once.
            if (uri != null && uri.getPath() != null && !paths.contains(uri.getPath())) {
                paths.add(uri.getPath());
            }
        }
        return paths;
    }
}
