/*
 * Tests ApiClient against a JDK HttpServer bound to a free loopback port. The server logs every
 * request as method, URI and body, and answers each with 200 and "answer to" plus the method. One
 * test checks that GET and POST return code and body through both accessor styles. The other stops
 * the server first and expects the client's failure code of 500.
 */
package app.cache.http;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

/** ApiClient against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private String base;
    /**
     * A CopyOnWriteArrayList is used because the server's handler thread adds entries while the
     * test thread reads them.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and the chosen port is read back after start to
        // build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            byte[] answer = ("answer to " + exchange.getRequestMethod()).getBytes(StandardCharsets.UTF_8);
            // Sending the exact length gives the client a fixed-length body rather than a chunked
            // one.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAndPostThroughTheApiClientReachTheServerAndReturnItsAnswer() {
        ApiClient client = new ApiClient();
        HttpResponse get = client.get(base + "/config");
        HttpResponse post = client.post(base + "/events", "payload");

        assertEquals(200, get.getCode());
        assertEquals("answer to GET", get.getBody());
        assertEquals(200, post.code());
        assertEquals("answer to POST", post.body());
        // The GET sends an empty body, which leaves a trailing space in its log line.
        assertEquals(Arrays.asList("GET /config ", "POST /events payload"), received);
    }

    @Test
    public void aGetThatCannotConnectKeepsTheDefaultFailureCode() {
        // Stopping the server here leaves base pointing at a port with nothing listening, so the
        // GET cannot connect.
        server.stop(0);

        assertEquals(500, new ApiClient().get(base + "/gone").getCode());
    }

    /**
     * Reads the stream to its end in 4096-byte chunks, where n is the count read each time and -1
     * ends the loop. EventPipelineTest also uses it to capture request bodies.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
