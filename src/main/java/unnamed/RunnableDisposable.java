/*
 * Wraps a Runnable in an OptionalReference; accept runs the Runnable it receives, and isDisposed
 * is true once the reference is empty.
 */
package unnamed;

/**
 * Runs its Runnable on the first dispose only.
 */
public final class RunnableDisposable extends OptionalReference<Runnable> {

    private static final long serialVersionUID = -8219729196779211169L;

    public RunnableDisposable(Runnable value) {
        super(value);
    }

    @Override
    public void accept(Runnable value) {
        value.run();
    }

    @Override
    public boolean isDisposed() {
        return isEmpty();
    }
}
