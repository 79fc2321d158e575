/*
 * Disk cache that stores each string value in its own file, named by the SHA-256 hex of its key.
 * put writes the file, then trim deletes files with the oldest modification time first until the
 * count and byte limits are met again. getString reads a file back whole, and remove deletes it.
 * No index is kept in memory, so instances sharing a folder see each other's files.
 */
package com.calsalia.easydev.cache.support;

import android.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 磁盘缓存：每个键一个文件，超过总大小或个数时先删除最早写入的文件
 */
public class CacheStore {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final File dir;
    private final long maxSize;
    private final int maxCount;

    public CacheStore(Application application, File dir, long maxSize, int maxCount) {
        this.dir = dir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        dir.mkdirs();
    }

    public void put(String key, String value) {
        byte[] data = value.getBytes(UTF_8);
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(data);
        } catch (IOException e) {
            // A failed write returns without trimming, and the caller is not told of the failure.
            return;
        }
        trim();
    }

    /**
     * @return 缓存的值，没有时返回null
     */
    public String getString(String key) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        // Sizes the buffer from the file length and reads in a loop, because a single read may
        // return fewer bytes. If the file shrinks meanwhile, only the bytes actually read are
        // decoded.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        return new File(dir, digest(key));
    }

    /**
     * Hashing gives every key a fixed 64-character name made only of hex digits, so keys
     * containing slashes, or of any length, still map to valid file names.
     */
    private static String digest(String key) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF_8));
            char[] hex = "0123456789abcdef".toCharArray();
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(hex[(b >> 4) & 0xf]).append(hex[b & 0xf]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        int count = files.length;
        // Stops before the last file, so the newest entry, usually the one just written, survives
        // even if it alone exceeds maxSize. For example, with maxCount 2 and three files, only the
        // oldest file is deleted.
        for (int i = 0; i < files.length - 1 && (count > maxCount || size > maxSize); i++) {
            size -= files[i].length();
            count--;
            files[i].delete();
        }
    }
}
