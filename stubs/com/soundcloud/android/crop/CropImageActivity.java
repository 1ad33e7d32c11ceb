/* Stand-in for android-crop's crop screen (not served from Maven Central): crops without asking, as started by Crop. */
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the image given as the intent's data to the centered part of the requested aspect
 * (the whole image without one), turned upright by its EXIF orientation, and writes it as a JPEG
 * to the Uri in {@link MediaStore#EXTRA_OUTPUT}. Finishes at once: RESULT_OK with that Uri, or
 * RESULT_CANCELED when the image can't be read or written. Shows nothing.
 */
public class CropImageActivity extends Activity {

    private static final String TAG = "CropImageActivity";
    /** The longest side decoded; larger images are subsampled to stay within memory. */
    private static final int MAX_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri source = request.getData();
        Uri destination = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        int aspectX = request.getIntExtra(Crop.EXTRA_ASPECT_X, 0);
        int aspectY = request.getIntExtra(Crop.EXTRA_ASPECT_Y, 0);
        try {
            if (source == null || destination == null) {
                throw new IOException("Missing source or destination");
            }
            Bitmap cropped = crop(decode(source), aspectX, aspectY, orientation(source));
            OutputStream out = ContentResolver.SCHEME_FILE.equals(destination.getScheme())
                    ? new FileOutputStream(destination.getPath())
                    : getContentResolver().openOutputStream(destination);
            if (out == null) {
                throw new IOException("Can't write " + destination);
            }
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, destination));
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Crop failed", e);
            // Any failure here answers RESULT_CANCELED with no data. android-crop instead reports
            // errors as Crop.RESULT_ERROR, with the exception in the result intent, so a caller
            // that checks for RESULT_ERROR never sees it from this stub, and a failed crop looks
            // the same as one the user cancelled.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap decode(Uri source) throws IOException {
        ContentResolver resolver = getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(source);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        in = resolver.openInputStream(source);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("Not an image: " + source);
            }
            return bitmap;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /** Degrees the image must turn clockwise to stand upright. */
    private int orientation(Uri source) {
        try {
            ExifInterface exif;
            if (ContentResolver.SCHEME_FILE.equals(source.getScheme())) {
                exif = new ExifInterface(source.getPath());
            } else if (Build.VERSION.SDK_INT >= 24) {
                InputStream in = getContentResolver().openInputStream(source);
                if (in == null) {
                    return 0;
                }
                try {
                    exif = new ExifInterface(in);
                } finally {
                    in.close();
                }
            } else {
                return 0;
            }
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static Bitmap crop(Bitmap bitmap, int aspectX, int aspectY, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap upright = degrees == 0 ? bitmap
                : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        int width = upright.getWidth();
        int height = upright.getHeight();
        if (aspectX <= 0 || aspectY <= 0) {
            return upright;
        }
        // The largest centered rectangle of aspectX:aspectY.
        int cropWidth = width;
        int cropHeight = (int) ((long) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectX / aspectY);
        }
        return Bitmap.createBitmap(upright, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
    }
}
