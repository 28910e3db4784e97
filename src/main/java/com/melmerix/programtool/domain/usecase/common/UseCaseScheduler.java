/*
 * Decides where use-case work runs and how successful responses and errors are handed to a
 * callback.
 */
package com.melmerix.programtool.domain.usecase.common;

public interface UseCaseScheduler {
    void execute(Runnable runnable);
    <V extends UseCase.ResponseValue> void notifyResponse(V response, UseCase.UseCaseCallback<V> useCaseCallback);
    <V extends UseCase.ResponseValue> void onError(Error error, UseCase.UseCaseCallback<V> useCaseCallback);
}
