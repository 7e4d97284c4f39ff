/*
 * Stand-in for the servers the app talks to (mall REST API, CRM SOAP services, receipt server,
 * Wi-Fi token, beacon campaign server, ad booth), which cannot be had here: one small HTTP server
 * on 127.0.0.1, on the port that the app's settings (assets app_env.json, beacon_env.json) name.
 * Tests and the launcher start it in-process; `main` runs it by itself.
 */
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class StubServer {

    public static final int PORT = 28911;

    private static StubServer running;

    final HttpServer http;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/beacon", new BeaconServer());
        http.createContext("/mallAppServer/app/advertisementitems", new AdBoothServer());
        http.createContext("/mallAppServer", new MallServer());
        http.createContext("/crmAppServer", new CrmServer());
        http.createContext("/crmAppServerNew", new CrmServer());
        http.createContext("/crmStatisticServer", new CrmServer());
        http.createContext("/stub/sms", new CrmServer());
        http.createContext("/crmReceiptServer", new ReceiptServer());
        http.createContext("/wifiAppServer", new WifiTokenServer());
        http.start();
    }

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("cannot listen on 127.0.0.1:" + PORT, e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        start();
        System.out.println("stub servers listening on http://127.0.0.1:" + PORT + "/");
    }
}
