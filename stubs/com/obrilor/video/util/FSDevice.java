package com.obrilor.video.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.obrilor.video.net.FSNetObserver;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

/**
 * Stand-in for the video SDK core's device network helpers (core can't be had): the local IP
 * addresses and whether a network is up.
 */
public class FSDevice {

    public static class Wifi {

        public static String getIPAddress(Context ctx) {
            WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int ip = wm == null || wm.getConnectionInfo() == null ? 0 : wm.getConnectionInfo().getIpAddress();
            return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
        }
    }

    public static class Network {

        /**
         * The first IPv4 address of a network interface that is not loopback, else "0.0.0.0".
         */
        public static String getIPAddress() {
            try {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                        if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                            return a.getHostAddress();
                        }
                    }
                }
            } catch (SocketException | NullPointerException e) {
                // no interface list: no address
            }
            return "0.0.0.0";
        }

        public static boolean isAvailable(Context ctx) {
            return FSNetObserver.NetAction.of(ctx).isAvailable();
        }
    }
}
