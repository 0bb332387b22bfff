package unnamed;

/**
 * The registry of extensions known while reading (the name is the one the files use).
 */
public class ni2 {
}
