package unnamed;

/**
 * The host side of a request: the url it goes to (HttpRequest2.setUrl keeps it equal).
 */
public class HostConfig {
    public String url;
}
