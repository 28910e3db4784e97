/*
 * Base for proxies that read a socket of type S and hand a parsed value of type P to a callback.
 * Errors from the channel go straight to that same callback without change.
 */
package com.melmerix.programtool.net.channel;

public abstract class AbstractNetChannelReceiveProxy<P, S> implements NetChannel.ReceiveProxy<S> {
    private final ReceiveProxyCallBack<P> mCallback;

    public AbstractNetChannelReceiveProxy(ReceiveProxyCallBack<P> callback) {
        this.mCallback = callback;
    }

    public ReceiveProxyCallBack<P> getReceiveProxyCallback() {
        return mCallback;
    }

    @Override
    public void onError(Error error)
    {
        mCallback.onError(error);
    }

    public interface ReceiveProxyCallBack<P> {
        void onError(Error error);

        void onReceive(P data);
    }
}
