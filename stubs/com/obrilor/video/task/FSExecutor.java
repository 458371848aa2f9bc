package com.obrilor.video.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the video SDK core's background executor (core can't be had).
 */
public class FSExecutor {

    private static final FSExecutor sInstance = new FSExecutor();
    private final ExecutorService mPool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "fs-executor");
        t.setDaemon(true);
        return t;
    });

    public static FSExecutor getInstance() {
        return sInstance;
    }

    public Future<?> submit(Runnable task) {
        return mPool.submit(task);
    }
}
