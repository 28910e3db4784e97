/*
 * Sends a recognise request built from flag and params to the device over the UDP command channel
 * and parses the single JSON reply. Besides status fields, the reply holds a nested Result with an
 * updated flag and a list of module names. The flow is a Wi-Fi check, then one command and one
 * reply, and channel errors pass straight to the use case callback. Malformed JSON is not reported
 * as an error but as a success whose error code is ERROR_CODE_EXECUTE_FAIL and whose result is
 * null.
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

import java.util.List;

public class RecogniseResource
        extends UseCase<RecogniseResource.RequestValues, RecogniseResource.ResponseValues> {

    @NonNull
    private final UdpNetChannel udpCommandChannel;

    @NonNull
    private final Context context;

    public RecogniseResource(@NonNull UdpNetChannel udpCommandChannel, @NonNull Context context) {
        this.context = context;
        this.udpCommandChannel = udpCommandChannel;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {

        // Fails at once when Wi-Fi is off, before any command is built.
        if (!NetUtils.checkWifiConnect(context)) {
            getUseCaseCallback().onError(ConnectionError.notConnectToHiiBot());
        } else {
            udpCommandChannel.execute(requestValues.getCommandString(),
                    UdpChannelReceiverFactory.singleReceiver(new AbstractNetChannelReceiveProxy
                            .ReceiveProxyCallBack<String>() {
                        @Override
                        public void onReceive(String response) {
                            // Every reply reaches onSuccess, even one that fails to parse; the
                            // parse outcome is carried in the error code.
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

        public String getCommandString() {
            // recognise takes flag first and params second, the reverse of the constructor's
            // order.
            return RequestCommand.recogniseInfo(flag, params).toCmdString();
        }
    }

    public static class ResponseValues extends UseCase.ResponseValue {
        private int errorCode;

        private DeviceProtocol.Status status;

        private String message;

        /**
         * Stays null when the reply has no result object or cannot be parsed, so callers check it
         * before use.
         */
        private Result result;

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

        public Result getResult() {
            return result;
        }

        /**
         * Only JsonSyntaxException is caught. The fallback object has no status, message or
         * result, only ERROR_CODE_EXECUTE_FAIL.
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

        /**
         * Holds the reply's updated flag and its module name list, both filled by Gson. modules
         * stays null if the reply omits it.
         */
        public static class Result {
            private boolean updated;

            private List<String> modules;

            public boolean isUpdated() {
                return updated;
            }

            public void setUpdated(boolean updated) {
                this.updated = updated;
            }

            public List<String> getModules() {
                return modules;
            }

            public void setModules(List<String> modules) {
                this.modules = modules;
            }
        }
    }

}
