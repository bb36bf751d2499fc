/*
 * Stand-in for Volley's RequestQueue: part of a small working replacement of Volley in stubs/.
 * Each request is sent on a worker thread; its answer or error is delivered on the main looper.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "volley-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> Request<T> add(final Request<T> request) {
        WORKERS.execute(() -> {
            try {
                final T response = request.send();
                mainHandler.post(() -> request.deliver(response));
            } catch (final Exception e) {
                mainHandler.post(() -> request.deliverError(e));
            }
        });
        return request;
    }
}
