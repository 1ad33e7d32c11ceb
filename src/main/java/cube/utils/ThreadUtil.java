/*
 * Runs work on two static pools: a cached pool for immediate tasks and a two-thread scheduler for
 * delayed and repeating ones. The future of each scheduled task is stored under the caller's
 * Runnable so that cancelSchedule can find it, and a one-shot task removes its own entry just
 * before it runs.
 */
package cube.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 引擎的后台线程：即时任务与定时任务。定时任务按 Runnable 记录，可用 {@link #cancelSchedule} 取消。
 */
public class ThreadUtil {

    /**
     * Cached pool: it creates threads as needed and reuses idle ones, so immediate tasks do not
     * queue behind each other.
     */
    private static final ExecutorService requests = Executors.newCachedThreadPool();

    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);

    /**
     * Keyed by the caller's Runnable, so scheduling the same Runnable again overwrites the stored
     * future, and cancelSchedule then reaches only the newest one.
     */
    private static final Map<Runnable, ScheduledFuture<?>> futures = new ConcurrentHashMap<>();

    private ThreadUtil() {
    }

    public static void request(Runnable runnable) {
        requests.execute(runnable);
    }

    /**
     * 延迟 delay 毫秒运行一次。
     */
    public static void schedule(final Runnable runnable, long delay) {
        futures.put(runnable, scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // The entry is removed before the task runs, so cancelSchedule during or after the
                // run finds nothing and returns quietly.
                futures.remove(runnable);
                runnable.run();
            }
        }, delay, TimeUnit.MILLISECONDS));
    }

    /**
     * 延迟 delay 毫秒后每 period 毫秒运行一次，直到取消。
     */
    public static void schedule(Runnable runnable, long delay, long period) {
        // A repeating task stays in the map until it is cancelled. If it throws, its later runs
        // stop, but the entry stays.
        futures.put(runnable, scheduler.scheduleAtFixedRate(runnable, delay, period, TimeUnit.MILLISECONDS));
    }

    public static void cancelSchedule(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        ScheduledFuture<?> future = futures.remove(runnable);
        if (future != null) {
            // false lets a run already in progress finish; only later runs are stopped.
            future.cancel(false);
        }
    }
}
