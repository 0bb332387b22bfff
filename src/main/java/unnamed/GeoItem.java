/*
 * Message item that carries a local file path, fixed at construction.
 */
package unnamed;

public class GeoItem extends MessageItem {
    public final String localPath;

    public GeoItem(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }
}
