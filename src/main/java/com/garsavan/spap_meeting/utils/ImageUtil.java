package com.garsavan.spap_meeting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.view.View;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.utils.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap rotation and saving.
 */
public class ImageUtil {

    /**
     * The clockwise rotation (0, 90, 180 or 270) the picture's EXIF orientation asks for; 0 when
     * the file has none or cannot be read.
     */
    public static int readImageDegree(String path) {
        return BitmapUtil.readImageDegree(path);
    }

    /**
     * A new bitmap turned clockwise by degree (the source bitmap is left as it is).
     */
    public static Bitmap rotateImage(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap to path (PNG or WEBP by the file's extension, otherwise JPEG, at quality
     * 0-100), creating missing folders, and lets the media store pick up the new content.
     */
    public static boolean saveImage(Context context, String path, Bitmap bitmap, int quality) {
        if (!writeBitmap(path, bitmap, quality)) {
            return false;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
        return true;
    }

    /**
     * Draws the view as it is shown now into a file at path and adds that picture to the phone's
     * gallery.
     */
    public static boolean saveViewToGallery(Context context, View view, String path, int quality) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        boolean written = writeBitmap(path, bitmap, quality);
        bitmap.recycle();
        if (!written) {
            return false;
        }
        File file = new File(path);
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            return true;
        } catch (Exception e) {
            LogUtil.e("saveViewToGallery " + path + ": " + e.getMessage());
            return false;
        }
    }

    private static boolean writeBitmap(String path, Bitmap bitmap, int quality) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            LogUtil.e("cannot create " + parent);
            return false;
        }
        String lower = path.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".png") ? Bitmap.CompressFormat.PNG
                : lower.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            LogUtil.e("cannot write " + path + ": " + e.getMessage());
            return false;
        }
    }
}
