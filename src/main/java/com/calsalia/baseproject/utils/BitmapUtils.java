/*
 * Wraps BitmapFactory and Bitmap to load an image file, resize it and save it as JPEG.
 */
package com.calsalia.baseproject.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片的读取、缩放和压缩保存
 */
public class BitmapUtils {

    /**
     * @return 解码后的图片，文件不是图片时返回null
     */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Scales to exactly width by height, ignoring the source aspect ratio; the true flag turns
        // on filtering.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 以JPEG保存
     *
     * @param quality 0-100
     * @return 是否保存成功
     */
    public static boolean compressToFile(Bitmap bitmap, File file, int quality) {
        // Creates missing parent folders so the stream can open. If they still cannot be created,
        // opening fails with an IOException and the method returns false.
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
