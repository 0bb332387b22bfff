/*
 * Gives startup tasks defaults: no dependencies, no main-thread restriction and the shared pool
 * executor. Each markDone counts the latch down by one, and awaitLatch blocks until markDone has
 * been called once per dependency.
 */
package unnamed

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

abstract class StartupTask<T> : Startup<T> {

    private val listeners: MutableList<StartupDispatcher> by lazy {
        mutableListOf<StartupDispatcher>()
    }

    private val latch: CountDownLatch by lazy {
        // The latch is created on first use, so its size comes from the subclass's dependencies()
        // at that moment.
        CountDownLatch(getDependencyCount())
    }

    override fun addDispatcher(dispatcher: StartupDispatcher) {
        this.listeners.add(dispatcher)
    }

    override fun getDependencyCount(): Int {
        // The count is the number of dependencies. A count of zero lets awaitLatch
        // return at once.
        return dependencies()?.size ?: 0
    }

    override fun markDone() {
        this.latch.countDown()
    }

    override fun isMainThreadOnly(): Boolean {
        return false
    }

    override fun getProcessNames(): List<String>? {
        return null
    }

    override fun dependencies(): List<Class<out Startup<*>>>? {
        return null
    }

    override fun getExecutor(): Executor {
        return ThreadPools.get().executor()
    }

    override fun awaitLatch() {
        try {
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    override fun onDispatched(startup: Startup<*>, result: T) {
    }
}
