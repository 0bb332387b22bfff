package unnamed;

/**
 * A message to send; the send method sets its content type.
 */
public class MessageItem {
    public ContentType contentType;

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }
}
