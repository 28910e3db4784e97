package com.melmerix.programtool.data.device;

import com.melmerix.programtool.net.channel.udp.UdpNetChannel;
import com.melmerix.programtool.utils.NetUtils;

/**
 * Every call builds a new channel to the robot's address and port 8000.
 */
public class UdpChannelConfig {

    /**
     * The robot's address: the setting (system property) hiibot.address, 192.168.48.1 when unset.
     * The FTP upload reads it too.
     */
    public static final String Address = System.getProperty("hiibot.address", NetUtils.HiiBot_IP);

    public static final int port = 8000;

    public static UdpNetChannel deviceUdpChannel() {
        return UdpNetChannel.builder().address(Address).port(port).build();
    }

    public static UdpNetChannel deviceUdpChannel(int timeout) {
        return UdpNetChannel.builder().address(Address).port(port).timeout(timeout).build();
    }
}
