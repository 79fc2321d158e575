/*
 * Decodes image files at a reduced sample size and writes bitmaps as PNG files under
 * subdirectories of the app's files directory. decodeSampledBitmap first reads only the image
 * bounds. It passes them to calculateInSampleSize, which scales the requested size by screen
 * density, then decodes with the chosen factor. saveScaledBitmap chains that decode into
 * writeBitmap. Every save entry point goes through writeBitmap with a different directory from the
 * decoded constant table, and the directory root and display metrics are fixed when the class
 * loads.
 */
package cn.jpush.im.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import cn.jpush.im.android.AppContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {

    private static final String[] STRINGS;
    private static final String cacheDir;
    public static DisplayMetrics displayMetrics;
    private static final Object lock = new Object();
    private static final String TAG;


    static {
        // encoded string constants, decoded once on class load
        STRINGS = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        TAG = STRINGS[6];
        // Class loading reads AppContext.context, so it must be set before any member of this
        // class is first used.
        cacheDir = AppContext.context.getFilesDir() + decode("");
        displayMetrics = AppContext.context.getApplicationContext().getResources().getDisplayMetrics();

    }

    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqSize) {
        float density = displayMetrics.density;
        Logger.debug(TAG, STRINGS[8] + density + STRINGS[7] + reqSize);
        // The requested size is treated as density-independent: with density 2.0, a request of 150
        // becomes 300 pixels.
        reqSize = (int) (density * reqSize);

        //计算inSampleSize
        int targetSize = (int) Math.pow(reqSize, 2);
        double pixCount = (double) options.outWidth * options.outHeight;
        // candidateA limits the total pixel count: for a 4000x3000 image and reqSize 300,
        // sqrt(12,000,000 / 90,000) ≈ 11.5, which rounds up to 12.
        int candidateA = (targetSize == -1) ? 1 : (int) Math.ceil(Math.sqrt(pixCount / targetSize));
        // candidateB takes the smaller per-axis ratio; for the same image, floor(4000/300)=13 and
        // floor(3000/300)=10, giving 10.
        int candidateB = (reqSize == -1) ? 128 : (int) Math.min(Math.floor((double) options.outWidth / reqSize), Math.floor((double) options.outHeight / reqSize));

        int value;
        // The pixel-count factor wins whenever the per-axis factor is smaller, so the 4000x3000
        // case picks 12 over 10.
        if (candidateB < candidateA) {
            value = candidateA;
        } else if (targetSize == -1 && reqSize == -1) {
            value = 1;
        } else if (reqSize == -1) {
            value = candidateA;
        } else {
            value = candidateB;
        }

        // Factors up to 8 round up to a power of two (3 becomes 4); larger ones round up to a
        // multiple of 8, so 12 becomes 16.
        if (value <= 8) {
            int p = 1;
            while (p < value){
                p <<= 1;
            }
            value = p;
        } else {
            value = ((value + 7) / 8) * 8;
        }

        Logger.debug(TAG, STRINGS[5] + options.outWidth + STRINGS[4] + options.outHeight);
        Logger.debug(TAG, STRINGS[3] + value);
        return value;
    }

    public static synchronized Bitmap decodeSampledBitmap(String path, BitmapFactory.Options options, int reqSize) {
        // A caller-supplied options object is changed here: it keeps inJustDecodeBounds set to
        // true and receives the image dimensions.
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        //读取图片长宽等信息
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A fresh options object is used for the real decode, so neither the bounds-only flag nor
        // other settings on the first object carry over.
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inSampleSize = BitmapUtils.calculateInSampleSize(options, reqSize);
        //将获取的长和宽重新设置
        options1.outWidth = options.outWidth;
        options1.outHeight = options.outHeight;
        options1.inJustDecodeBounds = false;
        // BitmapFactory returns null when the file cannot be decoded, and that null is passed
        // straight back.
        Bitmap resizeBitmap = BitmapFactory.decodeFile(path, options1);

        return resizeBitmap;
    }


    public static synchronized String saveBitmap(Bitmap bitmap, String bitmapName) {
        return writeBitmap(bitmap, STRINGS[0], bitmapName);
    }

    public static String saveScaledBitmap(String path, BitmapFactory.Options options, String bitmapName) {
        // The fixed request of 150 is scaled by density inside calculateInSampleSize.
        Bitmap resultBitmap = BitmapUtils.decodeSampledBitmap(path, options, 150);
        String thumbPath = null;
        if (resultBitmap != null) {
            thumbPath = BitmapUtils.saveBitmapToStorage(resultBitmap, bitmapName);
            // The bitmap is created here, so it is recycled once written; thumbPath stays null if
            // decoding or writing failed.
            resultBitmap.recycle();
        }
        return thumbPath;
    }

    public static synchronized String saveBitmapToCache(Bitmap bitmap, String bitmapName) {
        return BitmapUtils.writeBitmap(bitmap, STRINGS[2], bitmapName);
    }

    private static synchronized String saveBitmapToStorage(Bitmap bitmap, String bitmapName) {
        return writeBitmap(bitmap, STRINGS[1], bitmapName);
    }

    private static synchronized String writeBitmap(Bitmap bitmap, String relativePath, String bitmapName) {
        String thumbPath = null;
        if (bitmap != null) {
            File dirFile;
            FileOutputStream fos = null;
            try {
                // Paths are joined by plain concatenation with no separator added, so relativePath
                // and bitmapName must supply their own.
                dirFile = new File(cacheDir + "" + relativePath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                File thumbFile = new File(dirFile.getAbsoluteFile() + "" + bitmapName);
                // createNewFile leaves an existing file in place, and the stream below truncates
                // it, so a repeated name overwrites the earlier image.
                thumbFile.createNewFile();
                fos = new FileOutputStream(thumbFile);
                // PNG is lossless, so Android ignores the quality value of 80.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                fos.flush();
                // The path is set only after compress and flush succeed, so any IOException leaves
                // it null; the finally block closes the stream either way.
                thumbPath = thumbFile.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return thumbPath;
    }

}
