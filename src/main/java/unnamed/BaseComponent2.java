package unnamed;

/**
 * Component that also keeps the activity context it is shown in (splash, then main view) and runs
 * init() once the user has agreed to the privacy policy: at app create when already agreed,
 * otherwise when the agreement arrives.
 */
public abstract class BaseComponent2 extends BaseModule {
    public MainView mActivityContext;

    public void init() {
    }

    @Override
    public void onAppCreate(AppEnvironment2 appEnvironment) {
        super.onAppCreate(appEnvironment);
        if (appEnvironment.getConfig().isAgreePrivacy()) {
            init();
        }
    }

    @Override
    public void onAgreePrivacy() {
        super.onAgreePrivacy();
        init();
    }

    @Override
    public void onSplashCreate(ActivityComponentContext context) {
        super.onSplashCreate(context);
        mActivityContext = context;
    }

    @Override
    public void onMainViewCreate(MainView mainView) {
        super.onMainViewCreate(mainView);
        mActivityContext = mainView;
    }
}
