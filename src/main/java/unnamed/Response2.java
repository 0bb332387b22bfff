package unnamed;

/**
 * A response as the network layer hands it on.
 */
public interface Response2 {
}
