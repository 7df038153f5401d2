/*
 * Wraps one shared thread pool as an RxJava scheduler; because its queue is unbounded, the pool
 * never grows past three threads and extra tasks wait.
 */
package bridelix.ringlight.async;

import io.reactivex.Scheduler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Schedulers {
    private static final Scheduler scheduler = io.reactivex.schedulers.Schedulers.from(new ThreadPoolExecutor(3, 4, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<>()));

    public static Scheduler getScheduler() {
        return scheduler;
    }
}
