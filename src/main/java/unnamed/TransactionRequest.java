package unnamed;

import android.view.View;

/**
 * A request to open a page, or bring one back: flag 1 pushes, 2 brings back with its overlays, 4 pops
 * to it, 8 brings back, 16 opens a page that leaves the one below visible.
 */
public class TransactionRequest {
    public final int flags;
    public final Class<? extends ConversationInfo> controllerClass;
    public final Class<?> screenClass;
    public final Object arguments;
    public EntryOwner owner;
    public ScreenState state = new ScreenState();
    public AnimationFactory transition;
    public boolean animated;
    public int position;
    public ScreenInflater inflater;
    public ScreenNavigator.ScreenEntry entry;
    public ScreenContainer target;
    public View targetView;

    public TransactionRequest(int flags, Class<? extends ConversationInfo> controllerClass, Object arguments) {
        this.flags = flags;
        this.controllerClass = controllerClass;
        this.screenClass = controllerClass;
        this.arguments = arguments;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }
}
