package unnamed;

/**
 * The native service that service actions (BaseService) share.
 */
public interface ServiceHandle {
}
