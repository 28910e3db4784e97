/*
 * Error with no message; only its type tells which failure occurred.
 */
package com.melmerix.programtool.domain.usecase.error;

public class FTPUploadError extends Error {

    public FTPUploadError() {
        super();
    }

}
