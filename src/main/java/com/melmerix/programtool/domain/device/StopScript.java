/*
 * Tells the device to stop a script along the same path as StartScript: a Wi-Fi check, then one
 * command sent on the UDP command channel. Success is reported as soon as the socket receiver
 * fires, without reading the reply. Channel errors pass straight to the use case callback.
 */
package com.melmerix.programtool.domain.device;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.melmerix.programtool.data.device.DeviceProtocol;
import com.melmerix.programtool.data.device.RequestCommand;
import com.melmerix.programtool.domain.usecase.common.UseCase;
import com.melmerix.programtool.domain.usecase.error.ConnectionError;
import com.melmerix.programtool.net.channel.NetChannel;
import com.melmerix.programtool.net.channel.udp.UdpNetChannel;
import com.melmerix.programtool.utils.GsonHelper;
import com.melmerix.programtool.utils.NetUtils;

import java.net.DatagramSocket;

public class StopScript extends UseCase<StopScript.RequestValues, StopScript.EmptyResponseValues> {


    @NonNull
    private final UdpNetChannel udpCommandChannel;

    @NonNull
    private final Context context;

    public StopScript(@NonNull UdpNetChannel udpCommandChannel, @NonNull Context context) {
        this.context = context;
        this.udpCommandChannel = udpCommandChannel;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {

        // Reports the connection error without sending anything when Wi-Fi is off.
        if (!NetUtils.checkWifiConnect(context)) {
            getUseCaseCallback().onError(ConnectionError.notConnectToHiiBot());
        } else {
            udpCommandChannel.execute(requestValues.getCommandString(), new NetChannel.ReceiveProxy<DatagramSocket>() {
                @Override
                public void onSocketReceive(DatagramSocket socket) {
                    // The socket itself is ignored; only the fact that the receiver fired is
                    // reported.
                    getUseCaseCallback().onSuccess(new EmptyResponseValues());
                }

                @Override
                public void onError(Error error) {
                    getUseCaseCallback().onError(error);
                }
            });
        }
    }

    public static class RequestValues extends UseCase.RequestValues {
        @NonNull
        private final String params;
        @NonNull
        private final String flag;

        public RequestValues(@NonNull String params, @NonNull String flag) {
            this.params = params;
            this.flag = flag;
        }

        public String getCommandString() {
            // Here flag comes before params, the reverse of StartScript's order, so each command
            // builder takes its arguments in its own order.
            return RequestCommand.stopScript(flag, params).toCmdString();
        }
    }

    @Deprecated
    public static class ResponseValues extends UseCase.ResponseValue {
        private int errorCode;

        private DeviceProtocol.Status status;

        private String message;

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public DeviceProtocol.Status getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Malformed JSON gives a fallback object carrying ERROR_CODE_EXECUTE_FAIL instead of an
         * exception.
         */
        public static ResponseValues create(String response) {
            ResponseValues responseValues;
            try {
                responseValues = GsonHelper.createJsonBean(response, ResponseValues.class);
            } catch (JsonSyntaxException e) {
                responseValues = new ResponseValues();
                responseValues.setErrorCode(DeviceProtocol.ErrorCode.ERROR_CODE_EXECUTE_FAIL);
            }
            return responseValues;
        }

    }

    /**
     * Empty success marker; nothing from the reply is kept.
     */
    public static class EmptyResponseValues extends UseCase.ResponseValue {

    }
}
