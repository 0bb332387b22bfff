package unnamed;

/**
 * A permission callback made for a component, with the app and activity contexts it was made in.
 */
public abstract class ContextPermissionCallback implements PermissionCallback {
    public final AppEnvironment2 appContext;
    public final MainView activityContext;

    public ContextPermissionCallback(AppEnvironment2 appContext, MainView activityContext) {
        this.appContext = appContext;
        this.activityContext = activityContext;
    }
}
