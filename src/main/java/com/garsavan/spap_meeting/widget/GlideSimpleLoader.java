/*
 * Adapts Glide to the image viewer's loader interface. Each request targets a size equal to the
 * screen in pixels, and Glide's start, ready and failure callbacks pass unchanged to the viewer's
 * callback.
 */
package com.garsavan.spap_meeting.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garsavan.spap_meeting.widget.imageWatcher.ImageWatcher;

/**
 * Loads the image viewer's pictures with Glide, scaled down to about the screen size.
 */
public class GlideSimpleLoader implements ImageWatcher.Loader {

    @Override
    public void load(Context context, Uri uri, final ImageWatcher.LoadCallback lc) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width and height given to SimpleTarget make Glide downsample the image to about the
        // screen size. The target holds no view, so the callback decides where the drawable goes.
        Glide.with(context).load(uri).into(new SimpleTarget<Drawable>(dm.widthPixels, dm.heightPixels) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                lc.onResourceReady(resource);
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                lc.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                lc.onLoadFailed(errorDrawable);
            }
        });
    }
}
