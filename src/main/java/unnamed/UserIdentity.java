package unnamed;

/**
 * The device's ids for requests and logs.
 */
public interface UserIdentity {
    String getDiu();

    String getAdiu();
}
