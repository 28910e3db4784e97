package com.melmerix.programtool.domain.usecase.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs use cases on a thread pool, since they make network calls that Android refuses on the main
 * thread, and delivers their results and errors on the main thread, where the views work.
 */
public class UseCaseThreadPoolScheduler implements UseCaseScheduler {

    private final ExecutorService mThreadPool = Executors.newCachedThreadPool();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable runnable) {
        mThreadPool.execute(runnable);
    }

    @Override
    public <V extends UseCase.ResponseValue> void notifyResponse(final V response,
            final UseCase.UseCaseCallback<V> useCaseCallback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                useCaseCallback.onSuccess(response);
            }
        });
    }

    @Override
    public <V extends UseCase.ResponseValue> void onError(final Error error,
            final UseCase.UseCaseCallback<V> useCaseCallback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                useCaseCallback.onError(error);
            }
        });
    }
}
