// Stand-in for the CC video cloud SDK's DRMServer: a tiny HTTP server on a free loopback port that
// serves downloaded video files to the player. GET /?path=<url-encoded file path> answers 200 with
// the file's bytes, 404 when there is no such file, 400 without a path. Nothing is decrypted: the
// stand-in cloud's files are plain.
package com.bokecc.sdk.mobile.drm;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Set;

public class DRMServer {

    private ServerSocket serverSocket;
    private int requestRetryCount;
    private final Set<Socket> connections = new HashSet<Socket>();

    public DRMServer() {
    }

    /** How many more times opening a requested file is tried after a failure. */
    public synchronized void setRequestRetryCount(int count) {
        requestRetryCount = Math.max(0, count);
    }

    /** Starts listening on a free loopback port; does nothing while already running. */
    public synchronized void start() {
        if (serverSocket != null && !serverSocket.isClosed()) {
            return;
        }
        final ServerSocket socket;
        try {
            socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("DRM server cannot listen: " + e.getMessage(), e);
        }
        serverSocket = socket;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop(socket);
            }
        }, "DRMServer-" + socket.getLocalPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The listening port, or 0 while the server is not running. */
    public synchronized int getPort() {
        if (serverSocket == null || serverSocket.isClosed()) {
            return 0;
        }
        return serverSocket.getLocalPort();
    }

    /** Ends the requests being served and keeps listening on the same port. */
    public void reset() {
        closeConnections();
    }

    public void stop() {
        ServerSocket socket;
        synchronized (this) {
            socket = serverSocket;
            serverSocket = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        closeConnections();
    }

    private void closeConnections() {
        Socket[] open;
        synchronized (connections) {
            open = connections.toArray(new Socket[0]);
            connections.clear();
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            final Socket client;
            try {
                client = socket.accept();
            } catch (IOException e) {
                return;
            }
            synchronized (connections) {
                connections.add(client);
            }
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        serve(client);
                    } catch (IOException ignored) {
                        // the player closed the connection early or reset() closed it
                    } finally {
                        synchronized (connections) {
                            connections.remove(client);
                        }
                        try {
                            client.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }, "DRMServer-request");
            worker.setDaemon(true);
            worker.start();
        }
    }

    private void serve(Socket client) throws IOException {
        InputStream in = new BufferedInputStream(client.getInputStream());
        OutputStream out = client.getOutputStream();
        String requestLine = readLine(in);
        if (requestLine == null) {
            return;
        }
        String line;
        do {
            line = readLine(in);
        } while (line != null && line.length() > 0);

        String[] parts = requestLine.split(" ");
        if (parts.length < 2 || !"GET".equals(parts[0])) {
            respond(out, 405, "Method Not Allowed");
            return;
        }
        String path = queryParameter(parts[1], "path");
        if (path == null || path.length() == 0) {
            respond(out, 400, "Bad Request");
            return;
        }
        File file = new File(path);
        InputStream fileIn = openWithRetries(file);
        if (fileIn == null) {
            respond(out, 404, "Not Found");
            return;
        }
        try {
            long length = file.length();
            String head = "HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: "
                    + length + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes("US-ASCII"));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = fileIn.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            fileIn.close();
        }
    }

    private InputStream openWithRetries(File file) {
        int attempts;
        synchronized (this) {
            attempts = requestRetryCount + 1;
        }
        for (int i = 0; i < attempts; i++) {
            if (!file.isFile()) {
                return null;
            }
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                // tried again below, up to the retry count
            }
        }
        return null;
    }

    private static void respond(OutputStream out, int code, String reason) throws IOException {
        byte[] body = (code + " " + reason + "\n").getBytes("US-ASCII");
        String head = "HTTP/1.1 " + code + " " + reason + "\r\nContent-Type: text/plain\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes("US-ASCII"));
        out.write(body);
        out.flush();
    }

    private static String queryParameter(String target, String name) throws UnsupportedEncodingException {
        int q = target.indexOf('?');
        if (q < 0) {
            return null;
        }
        for (String pair : target.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (name.equals(URLDecoder.decode(key, "UTF-8"))) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), "UTF-8");
    }
}
