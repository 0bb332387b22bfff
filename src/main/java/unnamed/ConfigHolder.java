/*
 * Copies the enabled flag and two settings from a CameraSettings object; null settings give
 * enabled false and null fields.
 */
package unnamed;

public class ConfigHolder {
    public final boolean enabled;
    public final ScreenInflater sourceConfig;
    public AnimationFactory targetConfig;
    public EntryLifecycle listener;

    public ConfigHolder(CameraSettings config) {
        this.enabled = config != null && config.enabled;
        this.sourceConfig = config != null ? config.screenInflater : null;
        this.targetConfig = config != null ? config.animationFactory : null;

    }
}
