// Stands in for the CC video SDK's local DRM server helper (com.bokecc.vod.utils): a plain stand-in
// that holds a loopback socket so the player gets a real port (0 = not running). It decrypts nothing.
package com.bokecc.vod.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public class DRMServerUtils {
    private static ServerSocket server;

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            server = null;
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
    }

    public static synchronized int getPort() {
        return server == null ? 0 : server.getLocalPort();
    }
}
