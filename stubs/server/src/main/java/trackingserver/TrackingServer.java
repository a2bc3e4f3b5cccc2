// Stand-in tracking server (not the real product's server, which can't be had here): the REST
// server the app calls, on the JDK's HttpServer, plus an HTTPS listener and an HTTP proxy port
// (CONNECT tunnels to the HTTPS listener, other requests to the HTTP one) so that the app's own
// hosts reach it through the JVM's proxy settings. Start: TrackingServer.start(port) or main.
package trackingserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrackingServer {
    /** Hosts the TLS certificate names: the https hosts the app and its SDK stand-ins call. */
    public static final String[] TLS_HOSTS = {"newsrain-petrol-diesel-prices-india-v1.p.rapidapi.com", "maps.googleapis.com",
            "places.googleapis.com", "geocode-api.example", "play.google.com", "localhost"};
    private static final char[] PASS = "changeit".toCharArray();
    private static KeyStore keyStore;

    private final Store store;
    private final Api api;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket proxy;
    private ExecutorService pool;

    private TrackingServer(Store store) {
        this.store = store;
        this.api = new Api(store);
    }

    /** Starts on the port (0 = a free one) with the data file shipped on the class path. */
    public static TrackingServer start(int port) throws Exception {
        try (InputStream in = TrackingServer.class.getResourceAsStream("/trackingserver/data.json")) {
            if (in == null) throw new IOException("trackingserver/data.json is not on the class path");
            return start(port, Store.load(in));
        }
    }

    public static TrackingServer start(int port, Store store) throws Exception {
        TrackingServer t = new TrackingServer(store);
        t.open(port);
        return t;
    }

    public int port() { return http.getAddress().getPort(); }

    public int proxyPort() { return proxy.getLocalPort(); }

    public int httpsPort() { return https.getAddress().getPort(); }

    public Store store() { return store; }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            proxy.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    /** Points the JVM's http and https proxies at this server's proxy port. */
    public void pointProxiesHere() {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(proxyPort()));
        }
        System.clearProperty("http.nonProxyHosts");
    }

    /**
     * Makes this JVM trust the stand-in's certificate (besides the JDK's own CAs): writes a
     * PKCS12 trust store, names it in javax.net.ssl.trustStore*, and installs it as the default
     * SSLContext and HttpsURLConnection socket factory.
     */
    public static synchronized void trustForThisJvm() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
        if (cacerts.isFile()) {
            KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(cacerts)) {
                jdk.load(in, null);
            }
            for (String alias : java.util.Collections.list(jdk.aliases())) trust.setCertificateEntry(alias, jdk.getCertificate(alias));
        }
        Certificate cert = keyStore().getCertificate("standin");
        trust.setCertificateEntry("tracking-standin", cert);
        File file = File.createTempFile("standin-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, PASS);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(ctx);
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
    }

    /** The server key, made once per JVM with the JDK's keytool (nothing binary is kept). */
    static synchronized KeyStore keyStore() throws Exception {
        if (keyStore != null) return keyStore;
        File file = File.createTempFile("standin-key", ".p12");
        file.delete();
        file.deleteOnExit();
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String h : TLS_HOSTS) san.append(",dns:").append(h);
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=tracking-standin", "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", file.getAbsolutePath(), "-storepass", new String(PASS), "-keypass", new String(PASS))
                .redirectErrorStream(true).start();
        String log = new String(Req.readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + log);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, PASS);
        }
        keyStore = ks;
        return ks;
    }

    private void open(int port) throws Exception {
        InetAddress lo = InetAddress.getLoopbackAddress();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "tracking-standin");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(lo, port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore(), PASS);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(lo, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        https.createContext("/", this::handle);
        https.setExecutor(pool);
        https.start();
        proxy = new ServerSocket(0, 50, lo);
        pool.execute(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket c = proxy.accept();
                    pool.execute(() -> tunnel(c));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Req r = new Req(ex);
            Object out;
            synchronized (store) {
                out = route(r);
            }
            if (out instanceof Store.Image) {
                type = ((Store.Image) out).type;
                body = ((Store.Image) out).data;
            } else {
                body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Api.ApiError e) {
            status = e.status;
            body = gson.toJson(Api.error(e)).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            body = gson.toJson(Api.error(new Api.ApiError(500, "Server error: " + e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Object route(Req r) {
        String p = r.path.toLowerCase(java.util.Locale.ROOT);
        if (p.startsWith("/images/")) return image(r.path.substring(8));
        if (p.equals("/state")) return Geo.fuel(store, r);
        if (p.startsWith("/maps/api/")) return Geo.maps(store, r);
        if (p.equals("/store/apps/details")) return storePage();
        if (p.startsWith("/api/")) return api.handle(r);
        throw new Api.ApiError(404, "No such endpoint: " + r.path);
    }

    /** The store's page of the app, listing the version it offers (setting storeVersion). */
    private Object storePage() {
        String html = "<html><body><div itemprop=\"softwareVersion\">" + store.settings.get("storeVersion").getAsString() + "</div></body></html>";
        return new Store.Image("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A stored upload, or a dealer's placeholder logo (a solid square in its colour). */
    private Object image(String name) {
        Store.Image img = store.images.get(name);
        if (img != null) return img;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("logo-(\\d+)\\.png").matcher(name);
        JsonObject dealer = m.matches() ? store.dealer(Integer.parseInt(m.group(1))) : null;
        if (dealer == null) throw new Api.ApiError(404, "No such image: " + name);
        BufferedImage bi = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = bi.createGraphics();
        g.setColor(Color.decode(dealer.get("logoColor").getAsString()));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(bi, "png", out);
        } catch (IOException e) {
            throw new Api.ApiError(500, "Logo could not be drawn");
        }
        return new Store.Image("image/png", out.toByteArray());
    }

    /** One proxy connection: CONNECT is tunnelled to the HTTPS listener, anything else to HTTP. */
    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int end = -1;
            while (end < 0) {
                int n = in.read(buf);
                if (n < 0) return;
                head.write(buf, 0, n);
                end = new String(head.toByteArray(), StandardCharsets.ISO_8859_1).indexOf("\r\n\r\n");
            }
            byte[] bytes = head.toByteArray();
            boolean connect = new String(bytes, 0, Math.min(8, bytes.length), StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
            try (Socket up = new Socket(InetAddress.getLoopbackAddress(), connect ? httpsPort() : port())) {
                if (connect) {
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    c.getOutputStream().flush();
                    up.getOutputStream().write(bytes, end + 4, bytes.length - end - 4);
                } else {
                    up.getOutputStream().write(bytes);
                }
                pool.execute(() -> pipe(up, c));
                pipe(c, up);
            }
        } catch (IOException ignored) {
            // the peer closed the connection
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[16384];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // one side closed
        } finally {
            try {
                to.shutdownOutput();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Args: [port (default 8080)] [data file path (default: the shipped data.json)]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        TrackingServer t = args.length > 1 ? start(port, Store.load(Paths.get(args[1]))) : start(port);
        System.out.println("Tracking stand-in: http://localhost:" + t.port() + "/api/  proxy (http+https): 127.0.0.1:"
                + t.proxyPort() + "  https: " + t.httpsPort());
        Thread.currentThread().join();
    }
}
