/* Stand-in for android-crop's Crop (not served from Maven Central): only the members this app calls. */
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds the request for {@link CropImageActivity}: crops source into destination (a JPEG), and
 * answers {@link #REQUEST_CROP} with RESULT_OK and the destination ({@link #getOutput(Intent)}).
 * The activity must be declared in the app's manifest.
 */
public class Crop {

    public static final int REQUEST_CROP = 0x3a71;

    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";

    private final Intent intent = new Intent();

    private Crop(Uri source, Uri destination) {
        intent.setData(source);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    /** Crops the centered square of the image; without it the whole image is kept. */
    public Crop asSquare() {
        intent.putExtra(EXTRA_ASPECT_X, 1);
        intent.putExtra(EXTRA_ASPECT_Y, 1);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The cropped image's Uri from the result of {@link #REQUEST_CROP}. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
