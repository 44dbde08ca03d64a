/*
 * Tests the event upload path against a loopback server that records each request's method and
 * body and always answers 500. setUp points HostConfig at that server and resets the shared
 * singletons: EventQueue, AppEntry, the clock's sync flag and the config cache. tearDown stops the
 * report scheduler and clears its instance. The tests cover a refused batch releasing the upload
 * lock, failed sends being stored again, restarting the flush timer, the consent start syncing the
 * clock, and event blocking.
 */
package app.events.queue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.interstitial.cache.sdk.AdSdkStartTest;
import app.cache.http.HttpClientTest;
import app.cache.store.ConfigCache;
import app.cache.timing.TimeUtils;
import app.json.payload.HostConfig;
import app.json.payload.ReportScheduler;
import app.sdk.analytics.core.payload.AppEntry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The event pipeline: queue uploads and their retry, the start, and the event rules. */
@RunWith(RobolectricTestRunner.class)
public class EventPipelineTest {
    private HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<byte[]> bodies = new CopyOnWriteArrayList<>();
    private Application app;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestMethod());
            bodies.add(HttpClientTest.readAll(exchange.getRequestBody()));
            // A 500 with length -1 sends no response body, so every upload in these tests meets a
            // refusal.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        HostConfig.getConfig().host = "http://127.0.0.1:" + server.getAddress().getPort() + "/events";
        // These statics are singletons shared across tests. Without resetting them, one test's
        // queue, entry, clock state or cached config would carry into the next.
        TimeUtils.getInstance().synced = false;
        EventQueue.instance = null;
        AppEntry.instance = null;
        ConfigCache.getInstance().values.clear();
    }

    @After
    public void tearDown() {
        // The scheduler is stopped before its instance is nulled, so its timer does not go on
        // running after the test.
        ReportScheduler.getInstance().stop();
        ReportScheduler.instance = null;
        server.stop(0);
    }

    @Test
    public void aBatchTheServerRefusesIsPostedAndTheUploadLockIsReleasedForTheRetry() throws Exception {
        EventQueue queue = EventQueue.getInstance();
        queue.init(app);
        // uploadState 1 marks an upload in progress. After the refused post it must be back to 0,
        // which leaves the queue free to try the batch again.
        queue.uploadState = 1;

        queue.postBatch(new byte[]{1, 2, 3}, new JSONArray().put(new JSONObject().put("n", 1)));

        assertEquals(1, received.size());
        assertArrayEquals(new byte[]{1, 2, 3}, bodies.get(0));
        assertEquals(0, queue.uploadState);
    }

    @Test
    public void aBatchOrAnEventThatCannotBeSentIsStoredAgain() throws Exception {
        List<JSONArray> stored = new ArrayList<>();
        List<String> storedEvents = new CopyOnWriteArrayList<>();
        // Overriding both insert methods captures what would be written to storage, so the test
        // needs no database.
        EventQueue queue = new EventQueue() {
            @Override
            public void insertAll(JSONArray rawBatch) {
                stored.add(rawBatch);
            }

            @Override
            public void insertRow(String uuid, String dataJson) {
                storedEvents.add(uuid);
            }
        };
        // Binding a socket and then closing it yields a port with nothing listening, so the post
        // cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            HostConfig.getConfig().host = "http://127.0.0.1:" + closed.getLocalPort() + "/events";
        }
        JSONArray batch = new JSONArray().put(new JSONObject().put("n", 1));

        queue.postBatch(new byte[]{1, 2, 3}, batch);

        assertEquals(1, stored.size());
        // assertSame requires the very batch passed in to be stored back, not a copy of it.
        assertSame(batch, stored.get(0));

        // recordEvent is reached through the shared instance, so this queue is installed there
        // first. waitFor then polls for the stored row instead of checking it once.
        EventQueue.instance = queue;
        queue.recordEvent("level_up", new HashMap<>());
        waitFor(() -> storedEvents.contains("level_up"));
    }

    @Test
    public void theFlushTimerRunsAgainWhenStartedAfterAStop() {
        ReportScheduler scheduler = ReportScheduler.getInstance();
        // Stopping first means start must build the timer again, and a non-null timer shows that
        // it did.
        scheduler.stop();

        scheduler.start();

        assertNotNull(scheduler.timer);
    }

    @Test
    public void theConsentStartsTheAnalyticsWhichOpenTheQueueAndSetTheClockToTheServers() throws Exception {
        AdSdkStartTest.startWithConsent();

        // Once the sync is seen, the first request the server received must be a HEAD, and both of
        // the queue's databases must be open.
        waitFor(() -> TimeUtils.getInstance().synced);
        assertEquals("HEAD", received.get(0));
        assertNotNull(EventQueue.getInstance().eventDb);
        assertNotNull(EventQueue.getInstance().fallbackDb);
    }

    @Test
    public void eventsAreBlockedWithoutConfigAndByTheHiddenBlockModeWithIt() {
        AppEntry entry = AppEntry.getInstance();
        // With no config received yet, an "open" event is blocked.
        assertTrue(entry.isBlocked("open", new HashMap<String, Object>()));

        HashMap<String, String> config = new HashMap<>();
        config.put("k", "v");
        // A "config" event carrying any entry fills the config cache and enables it.
        entry.forwardEvent("config", config);
        assertTrue(ConfigCache.getInstance().isEnabled());
        // the stored block mode and the value it is compared with are both hidden (""), so the mode is
        // on, and it lets through only the events of a list that no code names
        assertTrue(entry.isBlocked("open", new HashMap<String, Object>()));
    }

    /**
     * A single-method interface, so that waitFor can take a lambda.
     */
    private interface Condition {
        boolean met();
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds in all. It then asserts once more, so a
     * timeout fails on the condition's own final result.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.met(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.met());
    }
}
