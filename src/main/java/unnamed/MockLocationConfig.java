package unnamed;

/**
 * The mock-location part of the cloud config: the points to pass, as [longitude, latitude], and
 * the milliseconds between them.
 */
public class MockLocationConfig {
    public double[][] points;
    public long interval = 1000;
}
