/*
 * A message item that holds the local path of an image.
 */
package unnamed;

public class ImageItem extends MessageItem {
    public final String localPath;

    public ImageItem(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }
}
