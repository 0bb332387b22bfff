/*
 * Base presenter bound to one page: every hook does nothing, back answers TYPE_NORMAL and keys go
 * unhandled, so a subclass overrides only the events it needs.
 */
package unnamed;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * The presenter of a page: takes its results, back, keys and life cycle.
 */
public class PageController<T extends AlertViewController> {
    public final T pageHandler;

    public PageController(T page) {
        this.pageHandler = page;
    }

    public void onResult(int requestCode, Page.ResultType resultType, PageParams resultData) {
    }

    public Page.BackResult onBackPressed() {
        return Page.BackResult.TYPE_NORMAL;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // False leaves the key to the default handling.
        return false;
    }

    public void onPageCreated() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
