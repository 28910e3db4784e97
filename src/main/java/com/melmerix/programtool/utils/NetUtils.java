/*
 * Reads the current Wi-Fi connection from the system WifiManager and checks whether its network
 * name contains the HiiBot_SSID text.
 */
package com.melmerix.programtool.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;

public class NetUtils {
    public static final String HiiBot_SSID = "HiiBot_";
    public static final String HiiBot_IP = "192.168.48.1";

    /**
     * 判断Wifi是否连接指定名称
     */
    public static boolean checkWifiConnect(Context context) {
        WifiInfo info = connectWifiInfo(context);
        if (info == null) {
            return false;
        } else {
            // A plain substring test, so a name with that text at any position counts as a match.
            return info.getSSID().contains(HiiBot_SSID);
        }
    }

    /**
     * 获取连接的Wifi信息
     */
    public static WifiInfo connectWifiInfo(@NonNull Context context) {
        WifiManager wifiManager = (WifiManager)
                context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

}
