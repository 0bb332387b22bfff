package unnamed;

/** An action held back until its view can take it; cancelling it cancels the action. */
public class DeferredRequest {
    public final ImageAction action;

    public DeferredRequest(ImageAction action) {
        this.action = action;
    }

    public void cancel() {
        action.cancel();
    }
}
