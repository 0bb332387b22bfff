package unnamed;

/**
 * Turns a task's value into another; a throw fails the mapped task.
 */
public interface ValueTransformer<R, T> {
    R transform(T value) throws Exception;
}
