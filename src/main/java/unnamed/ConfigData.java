package unnamed;

/**
 * What a finished output holds: its file and the milliseconds it covers.
 */
public class ConfigData {
    public String path;
    public long duration;

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
