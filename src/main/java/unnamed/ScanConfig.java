package unnamed;

/**
 * How the scan page looks: marker size, corner radius and stroke (dp), marker colours, mark type
 * ("1" = no markers) and whether a mask is drawn. Unset values take the views' defaults.
 */
public class ScanConfig {
    public int pointRadius;
    public int pointSize;
    public int strokeWidth;
    public String pointColor;
    public String strokeColor;
    public String markType;
    public boolean showMask;

    public int getPointRadius() {
        return pointRadius;
    }

    public int getPointSize() {
        return pointSize;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public String getPointColor() {
        return pointColor;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public String getMarkType() {
        return markType;
    }

    public boolean isShowMask() {
        return showMask;
    }

    public static class ScanConfigBuilder {
        public ScanConfig build() {
            return new ScanConfig();
        }
    }
}
