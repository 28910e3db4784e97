/*
 * An Error whose message is given at construction; notConnectToHiiBot() builds one with the fixed
 * CONNECT_NOT_HIIBOT text.
 */
package com.melmerix.programtool.domain.usecase.error;

public class ConnectionError extends Error{

    public static final String CAUSE_BY        = "cause by:";

    public ConnectionError(String detailMessage) {
        super(detailMessage);
    }

    @Override
    public String getMessage() {
        // Returns the constructor's message unchanged.
        return super.getMessage();
    }

    public static final String CONNECT_NOT_HIIBOT = "not connect to HiiBot";
    public static ConnectionError notConnectToHiiBot(){
        return new ConnectionError(CONNECT_NOT_HIIBOT);
    }
}
