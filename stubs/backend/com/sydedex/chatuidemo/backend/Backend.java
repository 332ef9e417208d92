/*
 * Stand-in for the app's servers (every http(s) host the code names; stubs/hosts points them at
 * 127.0.0.1, or the address -Dbackend.ip names). It answers a request for http(s)://HOST/PATH with the file DATA/HOST/PATH (the query
 * string is ignored) and 404 where there is none, and records each request so a run can read what
 * the app sent.
 */
package com.sydedex.chatuidemo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** One request as the app sent it. */
    public static final class Request {
        public final String method;
        public final String url;
        public final String body;

        Request(String method, String url, String body) {
            this.method = method;
            this.url = url;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + url + (body.isEmpty() ? "" : " " + body);
        }
    }

    /*
     * The state lives in JDK objects kept in the system properties, so that every copy of this class
     * (Robolectric may load one per sandbox) shares the one server, DATA and request list.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> shared() {
        synchronized (System.getProperties()) {
            Object state = System.getProperties().get("backend.state");
            if (state == null) {
                Map<String, Object> fresh = new ConcurrentHashMap<>();
                fresh.put("data", new AtomicReference<Path>());
                fresh.put("requests", Collections.synchronizedList(new ArrayList<String[]>()));
                System.getProperties().put("backend.state", fresh);
                state = fresh;
            }
            return (Map<String, Object>) state;
        }
    }

    @SuppressWarnings("unchecked")
    private static AtomicReference<Path> data() {
        return (AtomicReference<Path>) shared().get("data");
    }

    @SuppressWarnings("unchecked")
    private static List<String[]> log() {
        return (List<String[]>) shared().get("requests");
    }

    private Backend() {
    }

    /** Serves DATA on ports 80 and 443 of 127.0.0.1; a second call only points it at another DATA. */
    public static void start(Path dataDir) throws Exception {
        Map<String, Object> state = shared();
        data().set(dataDir);
        synchronized (state) {
            if (state.containsKey("server")) {
                return;
            }
            state.put("server", serve());
        }
    }

    private static HttpServer serve() throws Exception {
        String ip = System.getProperty("backend.ip", "127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 50);
        http.createContext("/", Backend::answer);
        http.start();
        String keystore = System.getProperty("backend.keystore");
        if (keystore != null && Files.exists(Paths.get(keystore))) {
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", Backend::answer);
            https.start();
        }
        return http;
    }

    /** The requests received so far, oldest first. */
    public static List<Request> requests() {
        List<Request> copy = new ArrayList<>();
        synchronized (log()) {
            for (String[] r : log()) {
                copy.add(new Request(r[0], r[1], r[2]));
            }
        }
        return copy;
    }

    public static void clearRequests() {
        log().clear();
    }

    private static void answer(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "localhost";
        }
        host = host.replaceAll(":\\d+$", "");
        String scheme = ex.getHttpContext().getServer() instanceof HttpsServer ? "https" : "http";
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        log().add(new String[] {ex.getRequestMethod(), scheme + "://" + host + ex.getRequestURI(), body});
        Path data = data().get();
        Path file = data == null ? null : data.resolve(host).resolve(ex.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
        byte[] reply;
        int status;
        if (file != null && file.startsWith(data) && Files.isRegularFile(file)) {
            reply = Files.readAllBytes(file);
            status = 200;
        } else {
            reply = "not found".getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        ex.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
