/*
 * A message item that carries one fixed text.
 */
package unnamed;

public class TextItem extends MessageItem {
    public final String text;

    public TextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
