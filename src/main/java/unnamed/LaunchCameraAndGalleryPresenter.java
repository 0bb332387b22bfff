package unnamed;

import com.valdevia.photograph.LaunchCameraAndGalleryPage;

/**
 * The presenter of the camera/gallery sheet: sets up its views once the page is made.
 */
public class LaunchCameraAndGalleryPresenter extends LaunchPresenter<LaunchCameraAndGalleryPage> {
    public LaunchCameraAndGalleryPresenter(LaunchCameraAndGalleryPage page) {
        super(page);
    }

    @Override
    public void onPageCreated() {
        pageHandler.initViews();
    }
}
