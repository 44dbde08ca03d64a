/*
 * Drives the anti-fraud id client against a local HTTP server that answers every request with code
 * 1902. A refused post is resent once as a fresh JSON device report, and that report is kept in
 * shared preferences under the server address. The init callback hears one error, and the client's
 * token switches from a digest to a stored device id.
 */
package com.vivo.mobilead.antifraud.identifier;

import android.app.Application;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.crash.AppContextHolder;
import com.vivo.mobilead.antifraud.net.HttpClient;
import com.vivo.mobilead.antifraud.net.RequestConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cache.http.HttpClientTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerIdClientTest {
    /**
     * Local server started inside the test and stopped after it.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void refusedRequestIsResentWithAFreshDeviceReportThenKeptAndToldAsFailed() throws Exception {
        final List<String> bodies = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back when the address is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Collects each request body in arrival order so the test can tell the original post
            // from the resend.
            bodies.add(new String(HttpClientTest.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            // the result code's name is hidden: 1902, asking for a fresh report
            byte[] answer = "{\"\":1902}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/id";

        Application app = RuntimeEnvironment.getApplication();
        // Clears any id left by an earlier test so the client starts without one.
        AppContextHolder.serverId = null;
        final List<Integer> errors = new CopyOnWriteArrayList<>();
        VivoAntiFraud.init(app, new VivoAntiFraud.VivoOption("app-key", "app-key", url, false), new VivoAntiFraud.ServerIdCallback() {
            @Override
            public void onSuccess(String serverId) {
            }

            @Override
            public void onError(int code) {
                // Error codes may arrive off the test thread, hence the thread-safe list.
                errors.add(code);
            }
        });
        ServerIdClient client = ServerIdClient.getInstance();
        // no id yet: the token is the report's digest
        assertTrue(client.getServerId().matches("[0-9a-f]{32}"));

        // RunTask stops at its hidden charset name; what it would send past it:
        new HttpClient().setConfig(RequestConfig.create(url, 2000, 2000))
                .post("first".getBytes(), false, null, ServerIdClient.getRequest(client).callback);
        // The original post plus exactly one resend; the resend also got 1902 and was not sent
        // again.
        assertEquals(2, bodies.size());
        assertEquals("first", bodies.get(0));
        // The resend is a JSON report carrying targetSdk, not a copy of the first body.
        assertEquals(34, new JSONObject(bodies.get(1)).getInt("targetSdk"));
        assertEquals(1, errors.size());
        // The failure reaches the init callback once, as -3.
        assertEquals(-3, (int) errors.get(0));
        // The refused report is stored verbatim, keyed by the server address.
        assertEquals(bodies.get(1), app.getSharedPreferences("antifraud_failed_reports", Context.MODE_PRIVATE).getString(url, null));

        // the local id store keeps an id, and the token is that id
        DeviceIdCollector.getInstance().saveValue("device-7");
        // The hashed-id getter returns the saved value unchanged.
        assertEquals("device-7", DeviceIdCollector.getInstance().getHashedId());
        assertEquals("device-7", client.getServerId());
    }
}
