/*
 * Supplies a BaseBooleanFlag whose answer is fixed at construction but can be changed through the
 * public field.
 */
package unnamed;

/**
 * 继承自BaseBooleanFlag，isEnabled方法返回enabled的值。
 */
public class ConstantBooleanFlag extends BaseBooleanFlag {

    public boolean enabled;


    public ConstantBooleanFlag(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
