/*
 * Holds a result that is assigned once. complete sets the value or error and runs the followers
 * queued so far. map returns a new task that completes with the transformed value, or with the
 * same error, once this one is done. If this task is already done, the new task completes at once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A value that comes later, or an error; tasks mapped from it follow when it is done.
 */
public class Task2<T> {
    public boolean done;
    public T value;
    public Exception error;
    public final List<Runnable> followers = new ArrayList<>();

    public void complete(T value, Exception error) {
        // Later completions are ignored, so the first value or error wins and followers run only
        // once.
        if (done) {
            return;
        }
        this.value = value;
        this.error = error;
        // done is set before followers run, so a map called inside a follower runs at once instead
        // of adding to the list being iterated.
        done = true;
        for (Runnable follower : followers) {
            follower.run();
        }
    }

    public <R> Task2<R> map(ValueTransformer<R, T> transformer) {
        Task2<R> mapped = new Task2<>();
        Runnable follower = () -> {
            // An error skips the transformer; a null value with no error still goes through it.
            if (error != null) {
                mapped.complete(null, error);
                return;
            }
            try {
                mapped.complete(transformer.transform(value), null);
            } catch (Exception e) {
                // An exception thrown by the transformer becomes the mapped task's error.
                mapped.complete(null, e);
            }
        };
        if (done) {
            follower.run();
        } else {
            followers.add(follower);
        }
        return mapped;
    }
}
