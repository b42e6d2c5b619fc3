/*
 * Stand-in for the image cropper library's crop screen, which no registry serves. It has no UI:
 * the crop rectangle is the whole picture. It reads the source Uri, scales the image down to fit
 * the requested size keeping its aspect, writes it as a JPEG file in the cache folder and returns
 * RESULT_OK with that file's Uri as the result data; RESULT_CANCELED with an "error" extra when
 * the source can't be read as an image.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        setTitle(in.getCharSequenceExtra(CropImage.TITLE));
        Intent out = new Intent();
        try {
            Bitmap image;
            try (InputStream is = getContentResolver().openInputStream(in.getData())) {
                image = BitmapFactory.decodeStream(is);
            }
            if (image == null) throw new IOException("not an image: " + in.getData());
            int w = in.getIntExtra(CropImage.MAX_WIDTH, 0), h = in.getIntExtra(CropImage.MAX_HEIGHT, 0);
            if (w > 0 && h > 0 && (image.getWidth() > w || image.getHeight() > h)) {
                float scale = Math.min((float) w / image.getWidth(), (float) h / image.getHeight());
                image = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                        Math.max(1, Math.round(image.getHeight() * scale)), true);
            }
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(file)) {
                image.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            out.setData(Uri.fromFile(file));
            setResult(RESULT_OK, out);
        } catch (Exception e) {
            out.putExtra(CropImage.ERROR, e.toString());
            // The library reports a failed crop with its own error result code, not
            // RESULT_CANCELED as here.
            setResult(RESULT_CANCELED, out);
        }
        finish();
    }
}
