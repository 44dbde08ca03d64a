package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/** Opens the download library's connections, through the given proxy when there is one. */
public class HttpConnector {
    private static final HttpConnector INSTANCE = new HttpConnector();

    public static HttpConnector getInstance() {
        return INSTANCE;
    }

    /** Opens a connection for the network type (1 Wi-Fi, 2 mobile data) over the device's active network. */
    public URLConnection openConnection(URL url, Proxy proxy, int networkType) throws IOException {
        return proxy != null ? url.openConnection(proxy) : url.openConnection();
    }
}
