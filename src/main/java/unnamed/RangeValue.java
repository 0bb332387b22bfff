package unnamed;

/**
 * The zoom levels, lower to upper inclusive, at which an overlay is shown.
 */
public class RangeValue {
    public double lower;
    public double upper;

    public RangeValue(double lower, double upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public boolean isInRange(float value) {
        return value >= lower && value <= upper;
    }
}
