/*
 * Declares a provider, extending BaseProvider, that hands out the current ConfigData.
 */
package unnamed;

public interface ConfigProvider extends BaseProvider
{
    ConfigData getConfig();
}
