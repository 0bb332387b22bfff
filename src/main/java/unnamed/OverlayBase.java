package unnamed;

/**
 * A map overlay that the camera's zoom ranges show and hide.
 */
public interface OverlayBase {
    void show();

    void hide();
}
