/*
 * A checked exception for configuration errors that carries a message and a cause.
 */
package unnamed;

/**
 * 配置异常
 */
public class ConfigException extends Exception {

    public ConfigException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
