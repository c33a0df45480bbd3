/*
 * Integration tests that boot GameMidlet in a headless MicroEmulator before each test and drive it
 * against a local HTTP server started once per class. The server answers every path with "body of"
 * plus the path, returns 404 for /missing, and streams /chunked until the client disconnects,
 * which sets the released flag. Tests cover startup, wiping stores saved under another stored
 * version, fetching, background downloads and opening a URL.
 */
package main;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Display;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import unnamed.PreferenceStore;

public class GameMidletTest
{
    private static String base;
    private static volatile boolean released;

    @BeforeClass
    public static void serve() throws Exception {
        // Port 0 lets the system pick a free port; base records it once the server has started.
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            final String path = exchange.getRequestURI().getPath();
            final byte[] body = ("body of " + path).getBytes();
            // A length of 0 selects chunked transfer for /chunked so the loop can write without
            // end; other paths declare the length of one write.
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, path.equals("/chunked") ? 0 : body.length);
            final OutputStream out = exchange.getResponseBody();
            try {
                // The do-while writes the body once for every path except /chunked, which repeats
                // until a write fails.
                do {
                    out.write(body);
                } while (path.equals("/chunked"));
                out.close();
            }
            catch (IOException ex) {
                // A failed write means the client closed the connection; fetchesUrl waits on this
                // flag.
                GameMidletTest.released = true;
            }
        });
        // A cached pool keeps the endless /chunked handler from blocking later requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        GameMidletTest.base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void await(final BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 seconds, then asserts, so a timeout fails the
        // test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50L);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void start() {
        // Loads main.GameMidlet through the system class loader, the one the tests use, so statics
        // like GameMidlet.instance are shared.
        Headless.main(new String[] {"--appclassloader", "system", "main.GameMidlet"});
    }

    @Test
    public void startsCanvasWithFirstScreen() throws Exception {
        assertSame(GameMidlet.instance, MIDletBridge.getCurrentMIDlet());
        // Polls because the canvas may become current only after startup returns.
        GameMidletTest.await(() -> Display.getDisplay(GameMidlet.instance).getCurrent() instanceof GameCanvas);
        assertTrue(GameCanvas.width > 0 && GameCanvas.height > 0);
        assertEquals(1, GameMidlet.providerId);
        // Expects the marker that Bootstrap.a writes.
        assertEquals("1.9.1", PreferenceStore.b("avatar"));
    }

    @Test
    public void resetsStoredDataOfAnotherVersion() {
        final GameMidlet started = GameMidlet.instance;
        PreferenceStore.a("other", "x");
        // While the stored marker matches, another construction keeps existing stores.
        new GameMidlet();
        assertEquals("x", PreferenceStore.b("other"));
        // A different stored version makes the next construction delete all stores and rewrite the
        // marker.
        PreferenceStore.a("avatar", "1.9.0");
        new GameMidlet();
        assertNull(PreferenceStore.b("other"));
        assertEquals("1.9.1", PreferenceStore.b("avatar"));
        // The emulator ends the MIDlet it started through GameMidlet.instance
        GameMidlet.instance = started;
    }

    @Test
    public void fetchesUrl() throws Exception {
        assertEquals("body of /a", GameMidlet.fetchUrl(GameMidletTest.base + "/a"));
        assertNull(GameMidlet.fetchUrl(GameMidletTest.base + "/missing"));
        // Expects an empty string for the endless chunked body instead of a read that never ends.
        assertEquals("", GameMidlet.fetchUrl(GameMidletTest.base + "/chunked"));
        // The server writes until the client closes the connection
        GameMidletTest.await(() -> GameMidletTest.released);
    }

    @Test
    public void downloadsUnderKey() throws Exception {
        GameMidlet.startDownload(GameMidletTest.base + "/list", "servers");
        // The download runs in the background, so the value under the servers key is polled for.
        GameMidletTest.await(() -> "body of /list".equals(PreferenceStore.b("servers")));
    }

    @Test
    public void opensUrlAndExits() throws Exception {
        final Vector<String> shown = new Vector<>();
        // Records each emulator message text; opening the URL should show one containing it.
        Message.addListener((level, title, text, ex) -> shown.add(text));
        GameMidlet.openUrl(GameMidletTest.base + "/page");
        GameMidletTest.await(() -> shown.toString().contains(GameMidletTest.base + "/page"));
        // The current MIDlet is no longer GameMidlet.instance, showing the MIDlet exited after
        // opening the URL.
        assertNotSame(GameMidlet.instance, MIDletBridge.getCurrentMIDlet());
    }
}
