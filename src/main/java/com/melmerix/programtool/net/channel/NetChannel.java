package com.melmerix.programtool.net.channel;

/**
 * Sends content of type C and gives the resulting socket of type S to a proxy to read.
 */
public interface NetChannel<C, S> {
    interface ReceiveProxy<S>  {
        void onSocketReceive(S socket);

        void onError(Error error);
    }

    void execute(C content, ReceiveProxy<S> proxy);
}
