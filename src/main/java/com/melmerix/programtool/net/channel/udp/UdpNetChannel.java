/*
 * Sends one string as a UDP datagram and lets a receive proxy read the reply on the same socket
 * before that socket closes. Settings come from a Builder, and a timeout or packet length of zero
 * or less falls back to 3000 ms or 2048 bytes. execute opens a new socket per call, keeps it in
 * mSocket, sends, calls the proxy on the same thread and closes the socket in finally. So the
 * proxy must finish reading before it returns. Failures go to the proxy's onError and are not
 * thrown.
 */
package com.melmerix.programtool.net.channel.udp;

import android.support.annotation.NonNull;

import com.melmerix.programtool.domain.usecase.error.ConnectionError;
import com.melmerix.programtool.net.channel.NetChannel;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpNetChannel implements NetChannel<String, DatagramSocket> {
    public static final int DEFAULT_MAX_DATA_PACKET_LENGTH = 2048;
    public static final int DEFAULT_TIMEOUT = 3_000;
    private boolean aBroadcast;
    private String aAddress;
    private int aPort;
    private int aTimeout;
    private int aMaxDataPacketLength;
    private DatagramSocket mSocket;

    public UdpNetChannel(@NonNull Builder builder) {
        aAddress = builder.getAddress();
        aPort = builder.getPort();
        // Example: timeout(0) leaves 3000; with timeout(500), a receive that waits longer than 500
        // ms throws and ends up as an error report.
        aTimeout = builder.timeout > 0 ? builder.timeout : DEFAULT_TIMEOUT;
        aBroadcast = builder.broadcast;
        aMaxDataPacketLength = builder.maxDataPacketLength > 0 ? builder.maxDataPacketLength : DEFAULT_MAX_DATA_PACKET_LENGTH;
    }


    @Override
    public void execute(String content, ReceiveProxy<DatagramSocket> receiveProxy) {
        try {
            // A new socket binds to any free local port, and the reply has to come back to that
            // port.
            mSocket = new DatagramSocket();
            mSocket.setBroadcast(aBroadcast);
            mSocket.setSoTimeout(aTimeout);

            // getBytes uses the platform default charset, while SingleReceiveProxy decodes replies
            // as UTF-8.
            byte[] sendBuffer = content.getBytes();

            DatagramPacket sendPacket = new DatagramPacket(sendBuffer, sendBuffer.length,
                    InetAddress.getByName(aAddress), aPort);

            mSocket.send(sendPacket);
            // The proxy reads on the calling thread; if it catches its own IOException, as
            // SingleReceiveProxy does, only open and send errors reach the catch below.
            receiveProxy.onSocketReceive(mSocket);
        } catch (IOException e) {
            receiveProxy.onError(new ConnectionError(e.getMessage()));
            Logger.e(e, "message");
        } finally {
            // Closing here covers both success and failure; mSocket still refers to the socket, so
            // getSocket then returns a closed socket, or null before the first call.
            if (mSocket != null && !mSocket.isClosed()) {
                mSocket.close();
            }
        }
    }

    public String getAddress() {
        return aAddress;
    }

    public int getPort() {
        return aPort;
    }

    public boolean isBroadcast() {
        return aBroadcast;
    }

    public int getTimeout() {
        return aTimeout;
    }

    public DatagramSocket getSocket() {
        return mSocket;
    }

    /**
     * Fields left unset keep Java defaults: port 0, timeout 0, length 0, broadcast false and a
     * null address.
     */
    public static class Builder {

        private String address;
        private int port;
        private int timeout;
        private int maxDataPacketLength;
        private boolean broadcast;

        public UdpNetChannel build() {
            return new UdpNetChannel(this);
        }


        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder broadcast(boolean broadcast) {
            this.broadcast = broadcast;
            return this;
        }

        public Builder maxDataLength(int maxDataPacketLength) {
            this.maxDataPacketLength = maxDataPacketLength;
            return this;
        }

        public String getAddress() {
            return address;
        }

        public int getPort() {
            return port;
        }

        public int getTimeout() {
            return timeout;
        }

        public int getMaxDataPacketLength() {
            return maxDataPacketLength;
        }

        public boolean isBroadcast() {
            return broadcast;
        }
    }

    public static Builder builder() {
        return new Builder();
    }
}
