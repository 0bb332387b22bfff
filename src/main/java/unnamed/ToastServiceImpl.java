/*
 * Routes each ToastService call to a matching ToastHelper static method, passing the context from
 * the inherited mAppContext. onAppCreate hands the app environment's context to ToastHelper.init.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * Implementation of the ToastService backed by {@link ToastHelper}.
 */
@RouterService(interfaces = {ToastService.class, Component.class}, priority = 1500, singleton = true)
public class ToastServiceImpl extends BaseComponent2 implements ToastService {

    @Override
    public void showToast(CharSequence message, int duration) {
        // Message and duration pass through unchanged to ToastHelper.
        ToastHelper.showWithDuration(this.mAppContext.getContext(), message, duration);
    }

    @Override
    public void cancel() {
        ToastHelper.cancel();
    }

    @Override
    public void showShortToast(CharSequence message) {
        ToastHelper.showShort(this.mAppContext.getContext(), message);
    }

    @Override
    public void showLongToast(CharSequence message) {
        ToastHelper.showLong(this.mAppContext.getContext(), message);
    }

    @Override
    public void onAppCreate(AppEnvironment2 appEnvironment) {
        super.onAppCreate(appEnvironment);
        // The base class setup runs first; then ToastHelper receives the environment's own
        // context.
        ToastHelper.init(appEnvironment.getContext());
    }

    @Override
    public void showIconToast(CharSequence message, int duration, int style, Drawable icon) {
        // Takes the same arguments as showCustomToast but goes through ToastHelper.makeToast
        // rather than showAdaptive.
        ToastHelper.makeToast(this.mAppContext.getContext(), message, duration, style, icon);
    }

    @Override
    public void showCustomToast(CharSequence message, int duration, int style, Drawable icon) {
        ToastHelper.showAdaptive(this.mAppContext.getContext(), message, duration, style, icon);
    }
}
