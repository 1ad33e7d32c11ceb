/*
 * Implements the image loader interface with Glide. Grid thumbnails are center-cropped and get a
 * placeholder and an error image. Previews are fit-centered and get only an error image. The
 * memory cache is cleared through the application context.
 */
package com.garsavan.spap_meeting.widget;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garsavan.meeting.lib_common.utils.ImageLoader;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.application.MeetingApplication;

/**
 * The image picker's loader, backed by Glide: square thumbnails for the grid and whole images for
 * the preview.
 */
public class GlideLoader implements ImageLoader {

    private static final long serialVersionUID = 1L;

    @Override
    public void loadImage(ImageView imageView, String path) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_default_image)
                .error(R.drawable.default_img_failed);
        // Glide is tied to the image view's context, so the request follows that screen's
        // lifecycle.
        Glide.with(imageView.getContext()).load(path).apply(options).into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String path) {
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .error(R.drawable.default_img_failed);
        Glide.with(imageView.getContext()).load(path).apply(options).into(imageView);
    }

    /**
     * Must run on the main thread.
     */
    @Override
    public void clearMemoryCache() {
        // Clears only Glide's in-memory cache; images already cached on disk stay.
        Glide.get(MeetingApplication.getContext()).clearMemory();
    }
}
