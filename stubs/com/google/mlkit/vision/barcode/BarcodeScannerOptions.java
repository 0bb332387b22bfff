// Stand-in for ML Kit's barcode scanner options: the formats to find and the zoom suggestions.
package com.google.mlkit.vision.barcode;

public class BarcodeScannerOptions {
    public final int formats;
    public final ZoomSuggestionOptions zoomOptions;

    BarcodeScannerOptions(int formats, ZoomSuggestionOptions zoomOptions) {
        this.formats = formats;
        this.zoomOptions = zoomOptions;
    }

    public static class Builder {
        /**
         * Left unset, formats stays 0 and this stub's scanner finds nothing; ML Kit's builder
         * defaults to all formats.
         */
        private int formats;
        private ZoomSuggestionOptions zoomOptions;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            formats = format;
            for (int f : moreFormats) {
                formats |= f;
            }
            return this;
        }

        public Builder setZoomSuggestionOptions(ZoomSuggestionOptions options) {
            zoomOptions = options;
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats, zoomOptions);
        }
    }
}
