package zenvoza.cloudpick.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for blocking work (synchronous requests, polling).
 */
public class ThreadUtil {
    private static final ThreadUtil instance = new ThreadUtil();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadUtil() {
    }

    public static ThreadUtil getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
