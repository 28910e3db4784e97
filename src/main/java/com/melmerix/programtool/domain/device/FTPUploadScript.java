/*
 * Uploads script text to the device over FTP. After a Wi-Fi check, the text is written to a local
 * file, an FTP connection is opened, a local script file is stored on the server in binary mode,
 * and the connection is closed. The steps are chained in an RxJava Observable, so each stage runs
 * only after the one before it emits. Errors raised by the write or connect stages go to the
 * second subscribe action. The caller hears back only through getUseCaseCallback: an empty
 * ResponseValue on success, an error otherwise.
 */
package com.melmerix.programtool.domain.device;

import android.content.Context;
import android.support.annotation.NonNull;

import com.melmerix.programtool.data.ProgramLocalConstant;
import com.melmerix.programtool.data.device.UdpChannelConfig;
import com.melmerix.programtool.domain.usecase.common.UseCase;
import com.melmerix.programtool.domain.usecase.error.ConnectionError;
import com.melmerix.programtool.domain.usecase.error.FTPUploadError;
import com.melmerix.programtool.utils.FileUtils;
import com.melmerix.programtool.utils.NetUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class FTPUploadScript
        extends UseCase<FTPUploadScript.RequestValues,
        FTPUploadScript.ResponseValue> {


    public static final String ERROR_FTP_LOGIN = "FTP login failed";
    /**
     * Appended to ConnectionError.CAUSE_BY when connect or login throws an IOException in
     * connectFTPServer.
     */
    public static final String ERROR_FTP_CONNECT = "FTP connect failed";
    @NonNull
    private final Context context;

    public FTPUploadScript(@NonNull Context context) {
        this.context = context;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Without Wi-Fi the use case fails at once, and nothing is written or sent.
        if (!NetUtils.checkWifiConnect(context)) {
            getUseCaseCallback().onError(ConnectionError.notConnectToHiiBot());
        } else {
            //write script data to actual file

            Observable.just(requestValues)
                    .flatMap(new Func1<RequestValues, Observable<String>>() {
                        @Override
                        public Observable<String> call(RequestValues requestValues) {
                            // Writes the script text as Config.SCRIPT_UPLOAD_NAME under the root
                            // path and three fixed directory segments. The String this stage emits
                            // is not read by the next stage, which only waits for it before
                            // connecting.
                            return FileUtils.RxWriteTxtToFile(
                                    requestValues.getScriptData(), Config.SCRIPT_UPLOAD_NAME,
                                    ProgramLocalConstant.getRootPath(context),
                                    ProgramLocalConstant.PROGRAM_LOCAL_FIRST_DIR_PATH, ProgramLocalConstant.PROGRAM_LOCAL_DIR_PATH,
                                    ProgramLocalConstant.PROGRAM_LOCAL_SCRIPT_PATH);
                        }
                    })
                    .flatMap(new Func1<String, Observable<FTPClient>>() {
                        @Override
                        public Observable<FTPClient> call(String s) {
                            // Each emission opens a new connection through connectFTPServer.
                            return connectFTPServer();
                        }
                    }).map(new Func1<FTPClient, Boolean>() {
                @Override
                public Boolean call(FTPClient ftpClient) {
                    // The file sent is found from Config.SCRIPT_FILE_NAME through
                    // getProgramScriptFileAbsolutePath, separately from the name given to the
                    // write stage.
                    File script = new File(ProgramLocalConstant
                            .getProgramScriptFileAbsolutePath(context,
                                    Config.SCRIPT_FILE_NAME));
                    boolean status;

                    try {
                        // Binary mode sends the bytes unchanged, without the line-ending
                        // translation that ASCII mode applies.
                        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                        FileInputStream srcFileStream = new FileInputStream(script);
                        // The finally block closes the stream and disconnects whether storeFile
                        // returns or throws, so the connection opened in connectFTPServer ends
                        // here.
                        try {
                            status = ftpClient.storeFile(Config.SCRIPT_UPLOAD_NAME, srcFileStream);
                        } finally {
                            srcFileStream.close();
                            ftpClient.disconnect();
                        }
                    } catch (IOException e) {
                        // An IOException from opening the file, setting the type, storing, closing
                        // or disconnecting becomes false. The subscriber then reports it as
                        // FTPUploadError rather than through the error action.
                        e.printStackTrace();
                        status = false;
                    }
                    return status;
                }
            })
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean status) {
                            // storeFile returns false when the transfer does not complete, and
                            // that case also ends as FTPUploadError.
                            if (status) {
                                getUseCaseCallback().onSuccess(new ResponseValue());
                            } else {
                                getUseCaseCallback().onError(new FTPUploadError());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The Throwable is cast to Error before it is passed on; a
                            // ConnectionError from connectFTPServer reaches the caller this way.
                            getUseCaseCallback().onError((Error) throwable);
                        }
                    });
        }
    }

    /**
     * Creates a new FTPClient on every subscription and emits it still connected, so the stage
     * that consumes it in executeUseCase must disconnect it.
     */
    private Observable<FTPClient> connectFTPServer() {

        return Observable.create(new Observable.OnSubscribe<FTPClient>() {
            @Override
            public void call(Subscriber<? super FTPClient> subscriber) {
                FTPClient client = new FTPClient();

                try {
                    client.connect(Config.ADDRESS);
                    client.login(Config.USER_NAME, Config.PASSWORD);
                    subscriber.onNext(client);
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(new ConnectionError(ConnectionError.CAUSE_BY + ERROR_FTP_CONNECT));
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    public static class RequestValues extends UseCase.RequestValues {
        private final String scriptData;

        public RequestValues(String scriptData) {
            this.scriptData = scriptData;
        }

        public String getScriptData() {
            return scriptData;
        }
    }

    public static class ResponseValue extends UseCase.ResponseValue {

        public ResponseValue() {
        }
    }

    /**
     * Connection settings and file names for the upload; the server address is the one the UDP
     * channel uses.
     */
    public static class Config {
        public static final String ADDRESS = UdpChannelConfig.Address;
        public static final String USER_NAME = "root";
        public static final String PASSWORD = "FTP_PASSWORD_PLACEHOLDER";
        public static final String SCRIPT_UPLOAD_NAME = "script.py";
        public static final String SCRIPT_FILE_NAME = "script";
    }
}
