/*
 * A message item that carries raw bytes; getData returns the stored array itself.
 */
package unnamed;

public class CustomItem extends MessageItem {
    public final byte[] data;

    public CustomItem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
