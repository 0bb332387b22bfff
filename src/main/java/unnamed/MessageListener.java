package unnamed;

import java.util.List;

/**
 * Message events of one open conversation.
 */
public interface MessageListener {
    void onAdded(List<PointItem2> messages);

    void onRemoved(List<PointItem2> messages);

    void onChanged(List<PointItem2> messages);

    void onSendProgress(MediaProgressEvent event);
}
