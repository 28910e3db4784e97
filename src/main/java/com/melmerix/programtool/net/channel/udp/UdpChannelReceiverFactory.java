/*
 * Makes proxies that read one UDP reply from the socket a channel passes in and deliver it as
 * text. SingleReceiveProxy blocks in a single receive and decodes the buffer as UTF-8. A failed or
 * timed-out receive is logged and passed to onError as a ConnectionError instead of being thrown.
 */
package com.melmerix.programtool.net.channel.udp;

import com.melmerix.programtool.domain.usecase.error.ConnectionError;
import com.melmerix.programtool.net.channel.AbstractNetChannelReceiveProxy;
import com.melmerix.programtool.net.channel.NetChannel;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class UdpChannelReceiverFactory {
    public static NetChannel.ReceiveProxy<DatagramSocket> singleReceiver(AbstractNetChannelReceiveProxy.ReceiveProxyCallBack<String> callBack) {
        return new SingleReceiveProxy(callBack);
    }

    public static class SingleReceiveProxy extends AbstractNetChannelReceiveProxy<String, DatagramSocket> {

        public SingleReceiveProxy(ReceiveProxyCallBack<String> callback) {
            super(callback);
        }

        @Override
        public void onSocketReceive(DatagramSocket socket) {
            byte[] recBuffer = new byte[UdpNetChannel.DEFAULT_MAX_DATA_PACKET_LENGTH];
            DatagramPacket recPacket = new DatagramPacket(recBuffer, recBuffer.length);
            try {
                socket.receive(recPacket);
                byte[] recData = recPacket.getData();
                String response = new String(recData, 0, recData.length, "UTF-8");

                // The whole buffer is decoded, so the unused bytes after the reply are zero; trim
                // drops them, along with any leading or trailing whitespace in the reply.
                response = response.trim();
                getReceiveProxyCallback().onReceive(response);
            } catch (IOException e) {
                Logger.e(e, "message");
                getReceiveProxyCallback().onError(new ConnectionError(e.getMessage()));
            }
        }
    }
}
