package unnamed;

import com.valdevia.ajx3.ocr.cameraview.AspectRatio;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Camera sizes grouped by aspect ratio.
 */
public class RatioSizeMap {
    public final Map<AspectRatio, Set<ImageSize>> sizes = new HashMap<>();

    public Set<ImageSize> sizesFor(AspectRatio ratio) {
        return sizes.get(ratio);
    }
}
