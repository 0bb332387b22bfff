package unnamed;

/**
 * Makes the mock location provider of the cloud config, or null when there is none.
 */
public interface ConfigProviderFactory {
    MockLocationConfigProvider createConfigProvider();
}
