/*
 * Describes a server by its host and URL, and whether it is currently available.
 */
package unnamed;

public interface ServerInfo {
    String getServerHost();

    String getServerUrl();

    boolean isAvailable();
}
