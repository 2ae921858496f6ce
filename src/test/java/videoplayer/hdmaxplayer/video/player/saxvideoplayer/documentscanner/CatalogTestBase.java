/*
 * Gives catalog tests a local HTTP server, a request log and per-path answers, and resets the
 * app's shared state around each test. startCatalog runs before every test. It starts the server
 * on a free port, points AppConfig.baseUrl at it, routes hosts ending in .example through it as a
 * proxy, empties the screens' static lists and sets AppConfig defaults. stopCatalog restores the
 * proxy and stops the server afterwards. Helpers let tests count requests, switch the network,
 * seed a cached answer and run the main looper until a condition holds.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.AppConfig;
import unnamed.AppPreferences;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.BackActivity;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.SeeMoreAppsActivity;

/**
 * Serves stubs/catalog from an in-process server on 127.0.0.1 (or an answer a test sets) and
 * points AppConfig.baseUrl at it; the icons' fixed hosts reach it as an HTTP proxy.
 */
public abstract class CatalogTestBase {
    public HttpServer server;
    /**
     * A copy-on-write list, because the server's handler thread adds to it while test code reads
     * and clears it.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Maps a path to a body. An entry here is served with status 200 instead of the file under
     * stubs/catalog for that path.
     */
    public final Map<String, String> answers = Collections.synchronizedMap(new HashMap<>());
    public ProxySelector oldProxySelector;
    public Application app;

    @Before
    public void startCatalog() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which is read back through getAddress() below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            // The log keeps the path plus any query, so requestsOf can match on path prefixes.
            requests.add(uri.getRawQuery() == null ? uri.getPath() : uri.getPath() + "?" + uri.getRawQuery());
            Path file = Paths.get("stubs/catalog" + uri.getPath());
            // The lookup uses only the path, so a query never changes the body. A path with
            // neither an answer nor a regular file gets 404, and length -1 means no body is sent.
            byte[] body = answers.containsKey(uri.getPath()) ? answers.get(uri.getPath()).getBytes("UTF-8")
                    : Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        InetSocketAddress address = server.getAddress();
        // Overwrites the static base URL before any activity is built, so every catalog fetch
        // reaches this server.
        AppConfig.baseUrl = "http://127.0.0.1:" + address.getPort() + "/";
        // The previous selector is kept so stopCatalog can restore it; otherwise the proxy would
        // outlive this test's server.
        oldProxySelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Requests to any .example host, such as icon URLs, go through the local server as
                // an HTTP proxy, which serves them by path. All other hosts connect directly.
                return Collections.singletonList(uri.getHost().endsWith(".example") ? new Proxy(Proxy.Type.HTTP, address) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        // The screens keep their lists in static fields that outlive an activity, so they are
        // emptied here to keep one test's apps out of the next.
        for (List<String> list : List.of(MainActivity.appNames, MainActivity.appLinks, MainActivity.imageUrls,
                SeeMoreAppsActivity.appNames, SeeMoreAppsActivity.appLinks, SeeMoreAppsActivity.iconUrls,
                BackActivity.appNames, BackActivity.appLinks, BackActivity.iconUrls)) {
            list.clear();
        }
        // Fixed starting values for the flags and links that catalog answers and tests change.
        MainActivity.rateEnabled = false;
        AppConfig.showRate = true;
        AppConfig.moreAppLink = "http://catalog.example/developer.html";
        AppConfig.privacyLink = "http://catalog.example/privacy.html";
    }

    @After
    public void stopCatalog() {
        // Tearing down Glide's singleton keeps its threads and caches from carrying into the next
        // test.
        Glide.tearDown();
        ProxySelector.setDefault(oldProxySelector);
        // stop(0) shuts down at once without waiting for open exchanges.
        server.stop(0);
    }

    public long requestsOf(String prefix) {
        return requests.stream().filter(r -> r.startsWith(prefix)).count();
    }

    public void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online installs a connected Wi-Fi NetworkInfo as the active network; offline sets it to
        // null, so there is no active network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    // Caches a catalog answer of ten apps named prefix + index, with its fetch time.
    public void cacheAnswer(String jsonKey, String timeKey, String prefix, String time) {
        // Example: prefix "Cached " gives names "Cached 0" to "Cached 9" and links ending in /0 to
        // /9, which is why tests expect "Cached 0" first.
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            data.append(i == 0 ? "" : ",").append("{\"application_name\":\"").append(prefix).append(i)
                    .append("\",\"application_link\":\"http://apps.example/").append(i).append("\",\"icon\":\"x.png\"}");
        }
        AppPreferences preferences = AppPreferences.getInstance(app);
        preferences.putString(jsonKey, "{\"data\":[" + data + "]}");
        preferences.putString(timeKey, time);
    }

    public static String hoursAgo(double hours) {
        // Formats a moment that many hours before now as dd-MM-yyyy HH:mm:ss in the default time
        // zone; a negative value gives a future time. Example: 6 hours subtracts 21,600,000 ms.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(System.currentTimeMillis() - (long) (hours * 3600000L));
    }

    // Background threads (catalog fetch, Glide) post to the main looper: idle it until done.
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Makes at most 500 rounds of 10 ms looper time plus 10 ms real sleep, about 5 s of real
        // time, before failing with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
