package unnamed;

import android.content.Intent;

import com.valdevia.photograph.LaunchBasePage;

/**
 * The presenter of a photo/gallery page: hands the camera's and the gallery's results to the page.
 */
public class LaunchPresenter<T extends LaunchBasePage> extends PageController<T> {
    public LaunchPresenter(T page) {
        super(page);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        pageHandler.handlePickResult(requestCode, resultCode, data);
    }
}
