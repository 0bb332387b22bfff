// Stand-in for ML Kit's zoom-suggestion options: keeps the callback that would be told a zoom ratio.
package com.google.mlkit.vision.barcode;

public class ZoomSuggestionOptions {
    public final ZoomCallback callback;

    ZoomSuggestionOptions(ZoomCallback callback) {
        this.callback = callback;
    }

    public interface ZoomCallback {
        boolean setZoom(float zoomRatio);
    }

    public static class Builder {
        private final ZoomCallback callback;

        public Builder(ZoomCallback callback) {
            this.callback = callback;
        }

        public ZoomSuggestionOptions build() {
            return new ZoomSuggestionOptions(callback);
        }
    }
}
