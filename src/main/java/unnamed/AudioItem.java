/*
 * A message item that carries the local file path of an audio clip.
 */
package unnamed;

public class AudioItem extends MessageItem {
    public final String localPath;

    public AudioItem(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }
}
