/*
 * Each test runs against the application Robolectric builds, which has already been through
 * BaseApplication.onCreate, and against a local HttpServer started before the test and stopped
 * after it. The server's status, body and delay are volatile because handler threads read them
 * while the test thread changes them. HttpClientUtils posts its answers to the main looper, so
 * idle and waitFor drive that looper to deliver them. The remaining helpers read logs, files and
 * assets, and build ad config JSON.
 */
package com.bralazo.block.clear;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.bralazo.block.clear.utils.AssetsUtils;
import com.bralazo.block.clear.utils.FileIOUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * The app as it joins itself under Robolectric, with a game server on the port that api_host
 * names: it records each request and answers with status and body after delay.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Handler threads add requests while the test thread reads them, so a concurrent list is used.
     */
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    protected volatile int status = 200;
    protected volatile String body = "{}";
    protected volatile long delay;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // api_host must name a local address with an explicit port. Without one, getPort is -1 and
        // creating the server fails.
        int port = Uri.parse(app.getString(R.string.api_host)).getPort();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        // A cached pool lets a deliberately delayed request run alongside other requests instead
        // of blocking them.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            try {
                // The delay defaults to 0. The timeout test sets it to 6500 ms.
                Thread.sleep(delay);
            } catch (InterruptedException ignored) {
            }
            byte[] answer = body.getBytes(StandardCharsets.UTF_8);
            // With an empty body the length is 0, which HttpServer treats as chunked rather than
            // as no body.
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stopping with no grace period frees the port at once for the next test's server.
        server.stop(0);
    }

    protected static void idle() {
        // This runs every task already posted to Robolectric's main looper, such as
        // HttpClientUtils callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 seconds. Each round lets the server thread work, then
        // delivers posted callbacks, and the final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static String logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    protected static String events() {
        // Analytics events are read back from log lines with the tag TCAgent, in the form "event
        // Name ...".
        return logs("TCAgent");
    }

    protected String readFile(String name) {
        return FileIOUtils.readFile2String(new File(app.getExternalFilesDir(null), name));
    }

    protected String bundledConfig() {
        return AssetsUtils.getAssetsString(app, "audience.json");
    }

    /** An ad place; each source is "format:placementId". */
    protected static String place(String id, int status, String... sources) {
        // For example, place("start", 1, "splash:first") gives
        // {"adPlaceID":"start","adStatus":1,"adSources":[{"adFormatType":"splash","adPlaceID":"first"}]}.
        StringBuilder json = new StringBuilder("{\"adPlaceID\":\"" + id + "\",\"adStatus\":" + status + ",\"adSources\":[");
        for (int i = 0; i < sources.length; i++) {
            // The limit -1 keeps a trailing empty part, so "int:" gives a source with an empty
            // placement id instead of an ArrayIndexOutOfBoundsException on source[1].
            String[] source = sources[i].split(":", -1);
            json.append(i > 0 ? "," : "").append("{\"adFormatType\":\"").append(source[0])
                    .append("\",\"adPlaceID\":\"").append(source[1]).append("\"}");
        }
        return json.append("]}").toString();
    }

    protected static String config(String... places) {
        return "{\"ads\":[" + String.join(",", places) + "]}";
    }
}
