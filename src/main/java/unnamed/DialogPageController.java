/*
 * Connects a dialog page to the shared page controller. The result, resume, stop and destroy
 * callbacks first run the superclass version and then pass the event to the inherited pageHandler.
 */
package unnamed;

import com.valdevia.ajx3.Ajx3DialogPage;

/**
 * 对话框页面管家
 */
public class DialogPageController extends PageController<Ajx3DialogPage> {

    public DialogPageController(Ajx3DialogPage page) {
        super(page);
    }

    @Override
    public void onResult(int requestCode, Page.ResultType resultType, PageParams resultData) {
        super.onResult(requestCode, resultType, resultData);

        // page result
        pageHandler.onPageResult(requestCode, resultType, resultData);
    }

    @Override
    public Page.BackResult onBackPressed() {
        // The handler gets the first chance at a back press; if it returns true, the press is
        // reported as ignored and the superclass back handling is skipped.
        if (pageHandler.handleBackPressed()) {
            return Page.BackResult.TYPE_IGNORE;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageHandler.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageHandler.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        pageHandler.stop();
    }
}
