package unnamed;

/**
 * An on/off switch.
 */
public abstract class BaseBooleanFlag {
    public abstract boolean isEnabled();
}
