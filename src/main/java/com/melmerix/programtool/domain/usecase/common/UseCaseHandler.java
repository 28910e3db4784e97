/*
 * Lazily builds one shared handler on a UseCaseThreadPoolScheduler and runs each use case on it.
 * Before queuing the use case, it stores the request values on it and wraps the caller's callback,
 * so results and errors pass back through the scheduler. The scheduler then decides which thread
 * the caller hears them on.
 */
package com.melmerix.programtool.domain.usecase.common;

/**
 * Runs use cases through a UseCaseScheduler, which also delivers their results and errors.
 */
public class UseCaseHandler {

    private static UseCaseHandler INSTANCE;

    private final UseCaseScheduler mUseCaseScheduler;

    private UseCaseHandler(UseCaseScheduler useCaseScheduler) {
        mUseCaseScheduler = useCaseScheduler;
    }

    public static synchronized UseCaseHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UseCaseHandler(new UseCaseThreadPoolScheduler());
        }
        return INSTANCE;
    }

    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> void execute(
            final UseCase<T, R> useCase, T values, final UseCase.UseCaseCallback<R> callback) {
        useCase.setRequestValues(values);
        useCase.setUseCaseCallback(new UseCase.UseCaseCallback<R>() {
            @Override
            public void onSuccess(R response) {
                mUseCaseScheduler.notifyResponse(response, callback);
            }

            @Override
            public void onError(Error error) {
                mUseCaseScheduler.onError(error, callback);
            }
        });
        // Both setters must run before this, because run reads the stored request values and the
        // callback on the pool thread.
        mUseCaseScheduler.execute(new Runnable() {
            @Override
            public void run() {
                useCase.run();
            }
        });
    }
}
