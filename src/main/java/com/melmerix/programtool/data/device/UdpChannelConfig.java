package com.melmerix.programtool.data.device;

import com.melmerix.programtool.net.channel.udp.UdpNetChannel;

/**
 * Every call builds a new channel to the same fixed address and port 8000.
 */
public class UdpChannelConfig {

    public static final String Address = "192.168.48.1";

    public static final int port = 8000;

    public static UdpNetChannel deviceUdpChannel() {
        return UdpNetChannel.builder().address(Address).port(port).build();
    }

    public static UdpNetChannel deviceUdpChannel(int timeout) {
        return UdpNetChannel.builder().address(Address).port(port).timeout(timeout).build();
    }
}
