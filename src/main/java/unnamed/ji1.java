package unnamed;

/**
 * Base of BaseComponent.
 */
public abstract class ji1 {
}
