package unnamed;

/**
 * The config a BaseComponent is set up with.
 */
public interface la1 {
}
