// Stand-in helper for the ijkplayer-java stand-in (not a class of the real library): reads the
// one-line header "CCMEDIA <id> <durationMs>\n" that starts every media file of the stand-in video
// cloud, from a stream, a local file or an http(s) address. Shared by the player, the CC SDK
// stand-in's DRM and local-replay paths.
package tv.danmaku.ijk.media.player;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class MediaHeader {

    public static final String MAGIC = "CCMEDIA";
    private static final int MAX_LINE = 1024;
    private static final int TIMEOUT_MS = 10000;

    private final String id;
    private final long durationMs;

    private MediaHeader(String id, long durationMs) {
        this.id = id;
        this.durationMs = durationMs;
    }

    public String getId() {
        return id;
    }

    public long getDurationMs() {
        return durationMs;
    }

    /**
     * Reads the first line of the stream and parses it. The stream is left open, positioned after
     * the newline.
     */
    public static MediaHeader read(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (true) {
            int b = in.read();
            if (b == -1 || b == '\n') {
                break;
            }
            if (line.size() >= MAX_LINE) {
                throw new IOException("not a media file: header line too long");
            }
            line.write(b);
        }
        String text = new String(line.toByteArray(), "US-ASCII").trim();
        String[] parts = text.split(" ");
        if (parts.length != 3 || !MAGIC.equals(parts[0]) || parts[1].length() == 0) {
            throw new IOException("not a media file: bad header \"" + text + "\"");
        }
        long duration;
        try {
            duration = Long.parseLong(parts[2]);
        } catch (NumberFormatException e) {
            throw new IOException("not a media file: bad duration \"" + parts[2] + "\"");
        }
        if (duration < 0) {
            throw new IOException("not a media file: negative duration");
        }
        return new MediaHeader(parts[1], duration);
    }

    /**
     * Opens the media behind a source (http:// or https:// address, file:// address or plain file
     * path), reads its header and closes it. An http answer other than 200 is an IOException
     * (FileNotFoundException for 404).
     */
    public static MediaHeader open(String source) throws IOException {
        if (source == null || source.length() == 0) {
            throw new FileNotFoundException("no media source");
        }
        if (source.startsWith("http://") || source.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            try {
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                    throw new FileNotFoundException("no media at " + source);
                }
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code + " from " + source);
                }
                InputStream in = conn.getInputStream();
                try {
                    return read(in);
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        }
        File file = source.startsWith("file://") ? new File(source.substring("file://".length())) : new File(source);
        InputStream in = new FileInputStream(file);
        try {
            return read(in);
        } finally {
            in.close();
        }
    }
}
