/*
 * Plain mutable holder with no logic: an enabled flag plus animation-factory and screen-inflater
 * references.
 */
package unnamed;

public final class CameraSettings {

  public boolean enabled;

  public AnimationFactory animationFactory;

  public ScreenInflater screenInflater;
}
