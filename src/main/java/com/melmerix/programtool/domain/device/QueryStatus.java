/*
 * Asks the device for its status over the UDP command channel and parses the single JSON reply
 * into ResponseValues. After a Wi-Fi check, executeUseCase sends the command string from
 * RequestValues and registers a single-reply receiver. That receiver passes either the parsed
 * reply or the channel's error to the use case callback. A reply that is not valid JSON still
 * arrives through onSuccess, with its error code set to ERROR_CODE_EXECUTE_FAIL, so callers need
 * to check getErrorCode as well.
 */
package com.melmerix.programtool.domain.device;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.melmerix.programtool.data.device.DeviceProtocol;
import com.melmerix.programtool.data.device.RequestCommand;
import com.melmerix.programtool.domain.usecase.common.UseCase;
import com.melmerix.programtool.domain.usecase.error.ConnectionError;
import com.melmerix.programtool.net.channel.AbstractNetChannelReceiveProxy;
import com.melmerix.programtool.net.channel.udp.UdpChannelReceiverFactory;
import com.melmerix.programtool.net.channel.udp.UdpNetChannel;
import com.melmerix.programtool.utils.GsonHelper;
import com.melmerix.programtool.utils.NetUtils;

public class QueryStatus
        extends UseCase<QueryStatus.RequestValues, QueryStatus.ResponseValues> {

    @NonNull
    private final UdpNetChannel udpCommandChannel;

    @NonNull
    private final Context context;

    public QueryStatus(@NonNull UdpNetChannel udpCommandChannel, @NonNull Context context) {
        this.context = context;
        this.udpCommandChannel = udpCommandChannel;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {

        // Without Wi-Fi nothing is sent and the error is reported at once.
        if (!NetUtils.checkWifiConnect(context)) {
            getUseCaseCallback().onError(ConnectionError.notConnectToHiiBot());
        } else {
            udpCommandChannel.execute(requestValues.getCommandString(),
                    UdpChannelReceiverFactory.singleReceiver(new AbstractNetChannelReceiveProxy.ReceiveProxyCallBack<String>() {
                        @Override
                        public void onReceive(String response) {
                            getUseCaseCallback().onSuccess(ResponseValues.create(response));
                        }

                        @Override
                        public void onError(Error error) {
                            getUseCaseCallback().onError(error);
                        }
                    }));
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

        /**
         * Always builds the same status query, whatever params and flag hold.
         */
        public String getCommandString() {
            return RequestCommand.queryStatus().toCmdString();
        }
    }

    public static class ResponseValues extends UseCase.ResponseValue {
        /**
         * Set by GsonHelper.createJsonBean from the reply. Fields missing from the JSON keep their
         * Java defaults, so errorCode is 0 when the reply has none.
         */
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
         * Only JsonSyntaxException is caught. In that case a new object with null status and
         * message carries ERROR_CODE_EXECUTE_FAIL, so the method returns a value instead of
         * throwing on malformed JSON.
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
}
