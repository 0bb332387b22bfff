package unnamed;

/**
 * How the map starts: buildings, indoor maps and zoom.
 */
public class MapOptions {
    public boolean buildingsEnabled = true;
    public boolean indoorEnabled = true;
    public float zoomLevel = 10;

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public void setZoomLevel(float zoom) {
        zoomLevel = zoom;
    }
}
