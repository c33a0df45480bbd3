/*
 * Entry point of the MIDlet: the constructor reads a provider id, builds the canvas and the shared
 * managers, shows the canvas and resets stored data when the stored "avatar" value is not "1.9.1".
 * Static fields expose the running instance, the managers and the display to the rest of the
 * program. Static helpers start a DownloadTask on its own thread, fetch a URL's body with a
 * blocking HTTP GET, or hand a URL to the platform and exit.
 */
package main;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppSettings;
import unnamed.Bootstrap;
import unnamed.DataManager;
import unnamed.GameServices;
import unnamed.NetworkManager;
import unnamed.PreferenceStore;
import unnamed.ResourceLoader;
import unnamed.ScreenRouter;

public class GameMidlet extends MIDlet
{
    /**
     * Hosts and ports are matched by row and column, so each serverPorts row must have as many
     * entries as the same serverHosts row (10 and 3); the statusTexts rows hold one more entry
     * each (11 and 4).
     */
    public static String[][] serverHosts = {
        {"910.910.910.910", "910.910.910.910", "910.910.910.910", "910.910.910.910", "910.910.910.910", "910.910.910.910", "910.910.910.910", "910.910.910.910", "910.910.910.910", "910.910.910.910"},
        {"910.910.910.910", "910.910.910.910", "910.910.910.910"}
    };
    public static int[][] serverPorts = {{19130, 19130, 19130, 19130, 19130, 19130, 19130, 19130, 19130, 19130}, {19130, 19130, 19130}};
    public static String[][] statusTexts = {
        {"Bấm cập nhật để tải", "Chưa cập nhật", "Chưa cập nhật", "Chưa cập nhật", "Chưa cập nhật", "Chưa cập nhật", "Chưa cập nhật", "Chưa cập nhật", "Chưa cập nhật", "Chưa cập nhật", "Chưa cập nhật"},
        {"danh sách Thành Phố", "Chưa cập nhật", "Chưa cập nhật", "Chưa cập nhật"}
    };
    public static final String[] serverUrls = {"http://servers.example/list/servers.txt", "http://servers.example/list/servers.txt"};
    public static int retryCount = 8;
    public static byte providerId;
    private static GameCanvas gameCanvas;
    public static GameMidlet instance;
    public static DataManager dataManager;
    public static NetworkManager networkManager;
    public static Vector pendingList;
    public static Display display;

    public GameMidlet() {
        GameMidlet.instance = this;
        // The provider id is read from a bundled text resource; failures leave it at 0
        final InputStream resourceAsStream = this.getClass().getResourceAsStream("/provider.txt");
        final StringBuffer sb = new StringBuffer();
        try {
            int read;
            // Each byte becomes one char, and parseByte rejects any extra text, so a file holding
            // "3\n" fails and leaves the id at 0.
            while ((read = resourceAsStream.read()) != -1) {
                sb.append((char)read);
            }
            GameMidlet.providerId = Byte.parseByte(sb.toString());
        }
        catch (Exception ex) {}
        try {
            resourceAsStream.close();
        }
        catch (Exception ex) {}
        (GameMidlet.gameCanvas = new GameCanvas()).d();
        GameMidlet.dataManager = new DataManager();
        GameMidlet.networkManager = new NetworkManager();
        AppSettings.a().b();
        Bootstrap.c();
        GameServices.a().h();
        GameMidlet.gameCanvas.sizeChanged(0, 0);
        GameMidlet.gameCanvas.b();
        Display.getDisplay(this).setCurrent(GameMidlet.gameCanvas);
        ScreenRouter.a().a(ResourceLoader.a());
        // Stored data from another version is reset
        final String version = PreferenceStore.b("avatar");
        if (version == null || !version.equals("1.9.1")) {
            Bootstrap.a();
        }
    }
    
    /**
     * The unconditional flag is ignored; the instance always reports itself destroyed.
     */
    public void destroyApp(final boolean unconditional) {
        GameMidlet.instance.notifyDestroyed();
    }
    
    protected void pauseApp() {
    }
    
    protected void startApp() {
        // The display is fetched again on every start, so resuming after a pause puts the canvas
        // back on screen.
        GameMidlet.display = Display.getDisplay(this);
        GameMidlet.display.setCurrent(GameMidlet.gameCanvas);
    }
    
    public static void startDownload(final String url, final String key) {
        // Each call starts a new thread, with no limit on how many run at once.
        new Thread(new DownloadTask(key, url)).start();
    }
    
    /**
     * Returns null on any non-200 response or IOException, and an empty string when the server
     * sends no length.
     */
    public static String fetchUrl(final String url) {
        HttpConnection conn = null;
        InputStream stream = null;
        try {
            conn = (HttpConnection)Connector.open(url);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "//text plain");
            conn.setRequestProperty("Connection", "close");
            if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            String body = "";
            stream = conn.openInputStream();
            // getLength gives -1 when the length is unknown, so body stays "". Otherwise the loop
            // reads until length bytes arrive or the stream ends.
            final int length = (int)conn.getLength();
            if (length != -1) {
                final byte[] data = new byte[length];
                int offset = 0;
                while (offset < length) {
                    final int count = stream.read(data, offset, length - offset);
                    if (count == -1) {
                        break;
                    }
                    offset += count;
                }
                // The bytes are decoded with the platform's default encoding.
                body = new String(data);
            }
            return body;
        }
        catch (IOException ex) {
            return null;
        }
        finally {
            // Both resources are closed on every exit path, including the early null return, and
            // errors while closing are ignored.
            try {
                if (stream != null) {
                    stream.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (IOException ex) {}
        }
    }
    
    public static void openUrl(final String url) {
        try {
            GameMidlet.instance.platformRequest(url);
            // The MIDlet exits right after the request. If the platform cannot handle the URL, the
            // exception skips this line and the app keeps running.
            GameMidlet.instance.notifyDestroyed();
        }
        catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
    }
}
