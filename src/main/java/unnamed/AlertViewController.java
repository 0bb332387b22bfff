package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A page that can open other pages and show alert layers over the screen.
 */
public abstract class AlertViewController extends ConversationInfo {
    public View contentView;

    public View getContentView() {
        return contentView;
    }

    /** Told the result of a page it opened for a result. */
    public void onPageResult(int requestCode, Page.ResultType resultType, PageParams resultData) {
    }

    public Context getContext() {
        return context;
    }

    public PageParams getArguments() {
        return arguments instanceof PageParams ? (PageParams) arguments : new PageParams();
    }

    public PageType getPageType() {
        return null;
    }

    public void startPage(Class<? extends ConversationInfo> cls, PageParams params) {
        container.startPage(cls, params);
    }

    public void showAlert(View layer) {
        container.alertContainer.show(layer);
    }

    public void dismissAlert(View layer) {
        container.alertContainer.dismiss(layer);
    }
}
