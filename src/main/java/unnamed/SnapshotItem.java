package unnamed;

import android.graphics.Bitmap;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A point style: the picture of a page node, drawn as the icon of the points that name its id.
 */
public class SnapshotItem {
    public final String cssName;
    public final boolean originalSize;
    public final int id;
    public int width;
    public int height;
    public Bitmap bitmap;

    public SnapshotItem(String cssName, boolean originalSize, int id) {
        this.cssName = cssName;
        this.originalSize = originalSize;
        this.id = id;
    }

    /**
     * Reads the style's size, {"width":..,"height":..} in standard units; false when the data is
     * not such JSON.
     */
    public boolean init(String value) {
        try {
            JSONObject object = new JSONObject(value);
            width = DimensionUtils.standardUnitToPixel(object.optInt("width"));
            height = DimensionUtils.standardUnitToPixel(object.optInt("height"));
            return true;
        } catch (JSONException | NullPointerException e) {
            ErrorReporter.report(e);
            return false;
        }
    }

    /**
     * Takes the node's snapshot as the picture, scaled to the style's size unless kept at its own.
     */
    public void load(IAjxContext context, Bitmap snapshot) {
        if (snapshot == null) {
            return;
        }
        if (!originalSize && width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(snapshot, width, height, true);
        } else {
            bitmap = snapshot;
            width = snapshot.getWidth();
            height = snapshot.getHeight();
        }
    }

    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
