package com.melmerix.programtool.domain.usecase.common;

/**
 * One job of the app. UseCaseHandler hands in the request and the callback, then runs it through
 * its UseCaseScheduler; the subclass reports through getUseCaseCallback.
 */
public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {

    private Q mRequestValues;

    private UseCaseCallback<P> mUseCaseCallback;

    void setRequestValues(Q requestValues) {
        mRequestValues = requestValues;
    }

    void setUseCaseCallback(UseCaseCallback<P> useCaseCallback) {
        mUseCaseCallback = useCaseCallback;
    }

    public UseCaseCallback<P> getUseCaseCallback() {
        return mUseCaseCallback;
    }

    void run() {
        executeUseCase(mRequestValues);
    }

    protected abstract void executeUseCase(Q requestValues);

    /**
     * Data passed to a request.
     */
    public static class RequestValues {
    }

    /**
     * Data received from a request.
     */
    public static class ResponseValue {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);

        void onError(Error error);
    }
}
