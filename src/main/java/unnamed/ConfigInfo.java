package unnamed;

/**
 * The cloud-controlled switches and memory limits of the safety SDKs, as JSON text.
 */
public interface ConfigInfo {
    String getMemoryConfigJson();
}
