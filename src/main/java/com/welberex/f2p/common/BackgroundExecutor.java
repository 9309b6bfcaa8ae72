/*
 * Runs submitted tasks on one process-wide cached thread pool. The pool creates threads as needed
 * and reuses idle ones, so tasks run concurrently and in no guaranteed order.
 */
package com.welberex.f2p.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {

    private static final ExecutorService service = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        service.execute(runnable);
    }
}
