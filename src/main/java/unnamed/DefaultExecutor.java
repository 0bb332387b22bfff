package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The loader's default pool: three worker threads decoding images. */
public class DefaultExecutor extends ThreadPoolExecutor {

    public DefaultExecutor() {
        super(3, 3, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
