// Stands in for the app's backend: an HTTP server on 127.0.0.1:18765 (JDK com.sun.net.httpserver)
// answering the four Retrofit services' form posts under /app/, serving the media the video cloud
// stand-in fetches (/cc/media/{id}) and the stored files (/files/...). The work is in Backend.
package com.zaldenex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    public static final int PORT = 18765;
    public static final String HOST = "http://127.0.0.1:" + PORT;
    /** The app's base URL: every endpoint is BASE_URL + its path, e.g. sys/getinittoken.do. */
    public static final String BASE_URL = HOST + "/app/";

    private static StubServer running;

    private final HttpServer http;
    private final Backend backend = new Backend(HOST);
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        http.createContext("/app/", this::app);
        http.createContext("/cc/media/", this::media);
        http.createContext("/files/", this::files);
        http.createContext("/stub/reset", ex -> {
            backend.reset();
            send(ex, 200, "text/plain", "reset".getBytes(StandardCharsets.UTF_8));
        });
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread, so the dispatcher thread it makes is a daemon as well and
        // never keeps a test run or a launcher's JVM alive.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Starts the server on 127.0.0.1:18765, or hands back the one already running in this class
     * loader. Returns null when the port is already served from elsewhere (another class loader or
     * process); {@link #reset()} still reaches that one.
     */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (BindException e) {
                return null;
            } catch (IOException e) {
                throw new IllegalStateException("stub server cannot start on port " + PORT, e);
            }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** Back to the catalogue as loaded: no tokens, codes, new users, saved data or uploads. */
    public static void reset() {
        StubServer server;
        synchronized (StubServer.class) {
            server = running;
        }
        if (server != null) {
            server.backend.reset();
            return;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(HOST + "/stub/reset").openConnection();
            c.setRequestMethod("POST");
            c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            throw new IllegalStateException("no stub server on port " + PORT, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        if (start() == null) {
            System.out.println("Port " + PORT + " is already served.");
            return;
        }
        System.out.println("Stand-in backend on " + BASE_URL + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- handlers

    /** POST /app/{endpoint}: form-encoded (or multipart for the avatar) in, JSON out. */
    private void app(HttpExchange ex) throws IOException {
        try {
            if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String endpoint = ex.getRequestURI().getPath().substring("/app/".length());
            byte[] body = Backend.readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> form = new HashMap<>();
            Backend.Upload upload = null;
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && boundary.find()) {
                upload = multipart(body, boundary.group(1), form);
            } else {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            JsonObject answer = backend.handle(endpoint, form, upload);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchElementException e) {
            send(ex, 404, "text/plain", ("no endpoint " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** GET /cc/media/{id}: "CCMEDIA {id} {durationMs}\n", then filler up to the media's size. */
    private void media(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/cc/media/".length());
        long[] media = backend.media(id);
        if (media == null || !ex.getRequestMethod().equals("GET")) {
            send(ex, media == null ? 404 : 405, "text/plain", ("no media " + id).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] head = ("CCMEDIA " + id + " " + media[0] + "\n").getBytes(StandardCharsets.US_ASCII);
        long size = Math.max(media[1], head.length);
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, size);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(head);
            byte[] chunk = new byte[8192];
            for (long done = head.length; done < size; ) {
                int n = (int) Math.min(chunk.length, size - done);
                for (int i = 0; i < n; i++) {
                    chunk[i] = (byte) ((done + i) * 31 + id.hashCode());
                }
                out.write(chunk, 0, n);
                done += n;
            }
        }
    }

    /** GET /files/{path}: uploaded avatars and the pictures and pages the catalogue links to. */
    private void files(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes = backend.file(path);
        if (bytes == null) {
            send(ex, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            String type = URLConnection.guessContentTypeFromName(path);
            send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
        }
    }

    // ---------------------------------------------------------------- plumbing

    /** Puts the text parts into form and returns the file part, if any. */
    private static Backend.Upload multipart(byte[] body, String boundary, Map<String, String> form) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Backend.Upload upload = null;
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2; // past "--boundary\r\n"
            int next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, next - 2); // less "\r\n"
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                upload = new Backend.Upload(file.group(1), content);
            } else if (name.find()) {
                form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        return upload;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
