/*
 * Shared setup for the Robolectric tests. resetApp runs first in every test: it clears the app's
 * singletons and preference cache by reflection, and it starts or reuses a local server that JVM
 * proxy and trust store properties route all traffic to. Device apps are small zip files
 * registered with the shadow package manager, and the main screen starts with its permissions
 * granted. layout idles the looper for a short slice, waitFor polls a condition while background
 * threads run, and grid, tiles and tapTile read and tap the current page. Responses come from
 * LocalServer.handler, which tests replace, and each non-CONNECT request is logged for find.
 */
package com.fenrolia.space.parallel.app.multi.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.fenrolia.space.parallel.app.multi.account.ui.DragGridView;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.security.KeyStore;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Test helpers: a fresh app state per test, device apps to clone, and waiting for the app's
 * background work.
 */
public final class TestSupport {
    /**
     * Extra keys under which the platform's permission request intent carries the names and the
     * results. answerPermissions reads the names from the request and sends both keys back in the
     * result.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /**
     * Class names relative to the app package. resetApp nulls each class's static field named
     * instance, and a listed class without such a declared field makes it throw.
     */
    private static final String[] SINGLETONS = {
            "download2.VirtualAppManager", "install.PluginManager", "download2.RecommendLoader",
            "update.UpdateManager", "protocol.ModuleReporter", "util.stat.StatisticsQueue",
            "util.stat.StatisticsReporter", "report.ReportManager", "feedback.FeedbackManager",
            "download.DownloadManager", "ads.AdManager", "ads.VirtualFbAdManager", "util.crash.CrashLogger"};

    /**
     * Drops the app's singletons and cached preferences left by an earlier test, and points the
     * app's servers at the local one.
     */
    public static void resetApp() throws Exception {
        // Starts the server before any singleton is rebuilt, so the proxy and trust store
        // properties are in place first; later calls only reset the handler and the request log.
        LocalServer.start();
        for (String name : SINGLETONS) {
            Field field = Class.forName("com.fenrolia.space.parallel.app.multi.account." + name).getDeclaredField("instance");
            field.setAccessible(true);
            // The null target works because instance is static. getDeclaredField does not search
            // superclasses, so the field must be declared on the named class itself.
            field.set(null, null);
        }
        // Clears SharedPrefs' static cache map, so values an earlier test left in memory are not
        // read back.
        Field cache = Class.forName("com.fenrolia.space.parallel.app.multi.account.util.pref.SharedPrefs").getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map) cache.get(null)).clear();
    }

    /** Installs a launchable device app whose APK holds native code for the given ABIs. */
    public static PackageInfo installDeviceApp(String packageName, String label, int versionCode, String... abis) throws IOException {
        // The file name joins package and version, so com.example.alpha at version 1 becomes
        // com.example.alpha-1.apk in the cache dir. Installing the same pair again overwrites it.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), packageName + "-" + versionCode + ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // Writes an empty classes.dex entry plus one single-byte lib/<abi>/libmain.so per ABI;
            // with no abis the zip holds only the dex entry.
            zip.putNextEntry(new ZipEntry("classes.dex"));
            for (String abi : abis) {
                zip.putNextEntry(new ZipEntry("lib/" + abi + "/libmain.so"));
                zip.write(1);
            }
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = label;
        // nonLocalizedLabel gives the package manager a label without any resources, and the same
        // text also goes in name.
        info.applicationInfo.nonLocalizedLabel = label;
        // The tests pass sourceDir to the engine's installPackage, so it has to point at the zip
        // just written.
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        // Registers a launcher activity named package plus ".Main", such as
        // com.example.alpha.Main, which LaunchCloneTest expects as the launched component.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        return info;
    }

    /**
     * Answers the app's permission request as a user would: OK on the explaining dialog, then
     * allow (or deny) on the system prompt.
     */
    public static void answerPermissions(Activity activity, boolean allow) {
        // The first idle lets the explaining dialog show. The click on its OK button and the
        // second idle lead to the system request being started for result.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the permission request instead of performing it, so its intent
        // supplies the requested names.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[names.length];
        // Every requested permission gets the same answer, either all granted or all denied.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Also granting in the shadow application makes later permission checks agree with the
            // result sent back.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // Delivers RESULT_OK with both extras as the system would, so the activity's permission
        // callback runs; the last idle lets it act.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the main screen with the permissions already allowed. */
    public static MainActivity startMain() {
        // Grants these two permissions up front, so tests that use startMain do not need
        // answerPermissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout();
        return activity;
    }

    /** Lets the main looper draw the next frames. */
    public static void layout() {
        // 100 ms of looper time runs posted work and delays due within that span, but not later
        // timers such as the splash countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The grid on the current page of the main screen. */
    public static DragGridView grid(MainActivity activity) {
        layout();
        // Each pager page is found by a view id equal to its position, so the current item index
        // serves as the id. findViewById returns null if no page has it.
        return (DragGridView) activity.viewPager.findViewById(activity.viewPager.getCurrentItem());
    }

    /** The labels of the grid's tiles, "+" for the add tile. */
    public static List<String> tiles(MainActivity activity) {
        List<String> labels = new ArrayList<>();
        DragGridView grid = grid(activity);
        // A null grid yields an empty list rather than an exception.
        for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
            AppInfo item = (AppInfo) grid.getAdapter().getItem(i);
            // addButton marks the add tile, which appears as "+" so tests can compare with lists
            // like [Alpha, +].
            labels.add(item.addButton ? "+" : item.label);
        }
        return labels;
    }

    /** Taps the tile at position on the current page. */
    public static void tapTile(MainActivity activity, int position) {
        DragGridView grid = grid(activity);
        // getChildAt takes an index among the visible children, so the adapter position is shifted
        // by the first visible one: position 3 with first visible 2 is child 1. The idle then runs
        // the click's queued work.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A real APK of the package, made by aapt like the app's own resources. */
    public static byte[] buildApk(String packageName, int versionCode) throws Exception {
        // Writes a manifest holding only package and versionCode, and packs it with aapt against
        // the framework resources at a fixed path. A missing tool fails at start, and a nonzero
        // exit raises IOException.
        File dir = java.nio.file.Files.createTempDirectory("apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        java.nio.file.Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + packageName + "\" android:versionCode=\"" + versionCode + "\"><application /></manifest>").getBytes("UTF-8"));
        File apk = new File(dir, "app.apk");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IOException("aapt failed");
        }
        return java.nio.file.Files.readAllBytes(apk.toPath());
    }

    /** Runs the main looper until the condition holds, while background threads finish. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 s of wall-clock time. Each round runs the due main-looper work,
        // checks the condition, then sleeps 10 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached in 10 s");
    }

    /**
     * The local replacement of the report, vendor and download servers, reached through the
     * JVM's standard proxy and trust store settings, as the README describes.
     */
    public static final class LocalServer {
        /**
         * Server threads write this log while tests read it, hence the copy-on-write list; start
         * clears it.
         */
        public static final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
        /**
         * Volatile because server threads read it while tests replace it. start resets it to a 404
         * for every path.
         */
        public static volatile Function<RecordedRequest, MockResponse> handler;
        /**
         * Null until the first start; after that both servers stay up for the rest of the JVM and
         * are reused.
         */
        private static MockWebServer server;

        static synchronized void start() throws Exception {
            handler = request -> new MockResponse().setResponseCode(404);
            requests.clear();
            // The handler and the log are reset before this check, so each test gets the default
            // 404s even when the servers already run.
            if (server != null) {
                return;
            }
            // A certificate authority made here signs one server certificate for the three host
            // names the app contacts, so TLS to those names can verify.
            HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0).build();
            HeldCertificate certificate = new HeldCertificate.Builder().signedBy(root)
                    .addSubjectAlternativeName("api.vendor.example")
                    .addSubjectAlternativeName("downloads.example")
                    .addSubjectAlternativeName("apse.report.example").build();
            HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                    .heldCertificate(certificate, root.certificate()).build();
            // The authority goes into a temporary PKCS12 trust store that the JVM's default SSL
            // settings are pointed at.
            KeyStore trustStore = KeyStore.getInstance("PKCS12");
            trustStore.load(null, null);
            trustStore.setCertificateEntry("local-root", root.certificate());
            File file = File.createTempFile("truststore", ".p12");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                trustStore.store(out, "changeit".toCharArray());
            }
            // The JVM reads these properties when it builds its default SSL context, so they take
            // effect only if no SSL connection was made earlier in the JVM.
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            // Plain http requests reach one server; https ones tunnel through CONNECT to the other.
            Dispatcher dispatcher = new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // An https request arrives first as a CONNECT. Answering it with
                    // UPGRADE_TO_SSL_AT_END turns the socket into TLS, and the tunnelled request
                    // then comes back through here and is logged.
                    if ("CONNECT".equals(request.getMethod())) {
                        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                    }
                    requests.add(request);
                    return handler.apply(request);
                }

                // While tunnelling, the server reads each request with peek's policy and ends the
                // plain phase once that policy is UPGRADE_TO_SSL_AT_END, so the first CONNECT
                // switches to TLS.
                @Override
                public MockResponse peek() {
                    return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                }
            };
            server = new MockWebServer();
            // After the class holds its logger, so the level is not lost with a collected one.
            java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
            server.setDispatcher(dispatcher);
            // Port 0 picks a free loopback port, which is read back below for the proxy
            // properties.
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            MockWebServer tlsServer = new MockWebServer();
            // The true flag makes this server a tunnel proxy that expects CONNECT before the TLS
            // handshake.
            tlsServer.useHttps(serverCertificates.sslSocketFactory(), true);
            tlsServer.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            tlsServer.setDispatcher(dispatcher);
            tlsServer.start(InetAddress.getByName("127.0.0.1"), 0);
            // Both schemes go through proxies, so the app keeps its own host names while all
            // traffic reaches loopback: http goes to the first server and https tunnels to the
            // second.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(tlsServer.getPort()));
        }

        /** The requests so far whose request line contains text. */
        public static List<RecordedRequest> find(String text) {
            List<RecordedRequest> found = new ArrayList<>();
            for (RecordedRequest request : requests) {
                // Matching by contains works for the full URLs in proxied http request lines and
                // for the bare paths of tunnelled https ones.
                if (request.getRequestLine().contains(text)) {
                    found.add(request);
                }
            }
            return found;
        }
    }
}
