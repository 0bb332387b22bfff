package unnamed;

import android.view.View;

/**
 * Names a page of the stack by its controller or, failing that, by its view.
 */
public class ScreenRequest {
    public final ConversationInfo info;
    public final View view;

    public ScreenRequest(ConversationInfo info, View view) {
        this.info = info;
        this.view = view;
    }

    public ConversationInfo getInfo() {
        return info;
    }

    public View getView() {
        return view;
    }
}
