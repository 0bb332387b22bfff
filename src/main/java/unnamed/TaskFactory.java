/*
 * Builds a task for T from a form of type F; creation may throw.
 */
package unnamed;

public interface TaskFactory <T,F>{
    Task2<T> createTask( F form) throws Exception;
}
