// Stand-in for RxGalleryFinal: the gallery screen. It asks the system picker for one image
// (ACTION_GET_CONTENT, image/*), decodes it, crops its centre to the aspect ratio asked for, writes it
// as a JPEG to the app's cache dir, posts an ImageRadioResultEvent and tells the
// IRadioImageCheckedListener; then it closes, or picks again if the listener keeps it open.
package cn.finalteam.rxgalleryfinal.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBus;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaActivity extends Activity {

    public static final String EXTRA_CROP = "cn.finalteam.rxgalleryfinal.CROP";
    public static final String EXTRA_ASPECT_RATIO_X = "cn.finalteam.rxgalleryfinal.ASPECT_RATIO_X";
    public static final String EXTRA_ASPECT_RATIO_Y = "cn.finalteam.rxgalleryfinal.ASPECT_RATIO_Y";

    private static final String TAG = "MediaActivity";
    private static final int REQUEST_PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            openPicker();
        }
    }

    /**
     * This stub asks the system picker for the image, unlike RxGalleryFinal, whose MediaActivity
     * lists the device's media in its own grid.
     */
    private void openPicker() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(pick, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        File file;
        try {
            file = saveImage(data.getData());
        } catch (IOException e) {
            Log.e(TAG, "cannot read the picked image " + data.getData(), e);
            finish();
            return;
        }
        RxBus.getDefault().post(new ImageRadioResultEvent(new ImageCropBean(file.getAbsolutePath())));
        IRadioImageCheckedListener listener = RxGalleryListener.getInstance().getRadioImageCheckedListener();
        if (listener != null) {
            listener.cropAfter(file);
        }
        if (listener == null || listener.isActivityFinish()) {
            finish();
        } else {
            openPicker();
        }
    }

    private File saveImage(Uri uri) throws IOException {
        Bitmap source;
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        try {
            source = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (source == null) {
            throw new IOException("not an image: " + uri);
        }
        Intent intent = getIntent();
        float ratioX = intent.getFloatExtra(EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = intent.getFloatExtra(EXTRA_ASPECT_RATIO_Y, 0);
        Bitmap result = source;
        // Cropping here is automatic and centred, with no crop screen, unlike RxGalleryFinal,
        // which lets the user frame the crop on its crop screen.
        if (intent.getBooleanExtra(EXTRA_CROP, false) && ratioX > 0 && ratioY > 0) {
            result = cropCenter(source, ratioX, ratioY);
        }
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            if (!result.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            out.close();
        }
        return file;
    }

    /** The largest centred part of {@code source} with the ratio x:y (a square for 1:1). */
    private static Bitmap cropCenter(Bitmap source, float ratioX, float ratioY) {
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = Math.round(width * ratioY / ratioX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * ratioX / ratioY);
        }
        cropWidth = Math.max(1, Math.min(cropWidth, width));
        cropHeight = Math.max(1, Math.min(cropHeight, height));
        return Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }
}
