/*
 * Holds what closing one page needs: the screen request and animate flag are set at construction,
 * while entry, controller class, view, transition and inflater start null until assigned.
 */
package unnamed;

import android.view.View;

/**
 * A request to close one page of the stack.
 */
public class EntryRequest {
    public final ScreenRequest request;
    public ScreenNavigator.ScreenEntry entry;
    public Class<? extends ConversationInfo> controllerClass;
    public View view;
    public AnimationFactory transition;
    public boolean animated;
    public ScreenInflater inflater;

    public EntryRequest(ScreenRequest request, boolean animated) {
        this.request = request;
        this.animated = animated;
    }
}
