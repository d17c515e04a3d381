/*
 * Gives lazily created shared access to one fixed pool of 10 threads. fetchData queues each
 * runnable, and tasks beyond 10 wait for a free thread.
 */
package com.player.nanjing.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolController {

    private static ThreadPoolController mController = null;
    private static final int SDK_THREAD_COUNT = 10;
    private ExecutorService mService = null;

    private ThreadPoolController() {
        mService = Executors.newFixedThreadPool(SDK_THREAD_COUNT);
    }

    /**
     * The instance is created on the first call, and later calls return the same pool.
     */
    public static ThreadPoolController getInstance() {
        if (mController == null) {
            mController = new ThreadPoolController();
        }
        return mController;
    }

    public void fetchData(Runnable runable) {
        mService.submit(runable);
    }
}
