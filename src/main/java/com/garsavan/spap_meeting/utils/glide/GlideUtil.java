/*
 * Static helpers that turn an image URL string into a Glide request, set up a RequestOptions
 * object and load the result into an ImageView. The options can set cropping, placeholder and
 * error images, a fixed decode size, cache policy, or a bitmap transform such as rounded corners,
 * blur or grayscale. Each call builds its own request, so the only shared state is the resource id
 * constants and Glide's own caches. DiskCacheStrategy.ALL, used by most methods, keeps both the
 * source data and the transformed result on disk, so a repeat load of the same URL and options can
 * skip the network. dip2px converts dp to pixels, and downloadImage fetches a URL into Glide's
 * disk cache on a background thread.
 */
package com.garsavan.spap_meeting.utils.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garsavan.spap_meeting.R;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtil {
    /**
     * 默认头像
     */
    public static final int default_dead = R.drawable.ic_default_home_head;
    /**
     * The same failure drawable that loadImage and loadImageSize pass to error().
     */
    public static final int error = R.drawable.default_img_failed;

    public static final int errorSoWhite = R.color.white;
    /**
     * The placeholder drawable and white colour that loadGif passes to placeholder() and error()
     * as literals.
     */
    public static final int placeholderSoWhite = R.drawable.ic_default_image;




    /**
     * @param imageUrl url
     * @param imgView  imageView
     * @description 加载Bitmap图片
     * centerCrop()
     * 从中间切一部分显示，并满屏
     */
    public static void loadImage(Context mContext, String imageUrl, ImageView imgView) {
        // centerCrop scales the image to fill the view and trims the overflow, the placeholder
        // shows while the load runs, and the error drawable replaces it if the load fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_default_image)
                .error(R.drawable.default_img_failed)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide.with(mContext) binds the request to that context's lifecycle, so an Activity
        // context pauses and clears the load with that Activity.
        Glide.with(mContext).load(imageUrl).apply(options).into(imgView);
    }

    /**
     * 使用Glide
     * 加载网络图片
     *
     * @param url       图片地址
     * @param imageView 放置图片的ImageView
     */
    public static void loadImageSize(Context mContext, String url, ImageView imageView, int w, int h) {
        // override(w, h) makes Glide decode at w by h pixels before centerCrop, so passing the
        // view's pixel size avoids holding a full-size bitmap.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_default_image)
                .error(R.drawable.default_img_failed)
                .override(w, h)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadHeadImageSize(Context mContext, String url, ImageView imageView, int w, int h) {
        // Uses the same mipmap head image for both placeholder and error, so an avatar that is
        // loading or fails to load both show the default head.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_default_home_head)
                .error(R.mipmap.ic_default_home_head)
                .override(w, h)
                .diskCacheStrategy(DiskCacheStrategy.ALL);//磁盘缓存全部
        Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 使用Glide
     * 加载网络图片
     *
     * @param url       图片地址
     * @param imageView 放置图片的ImageView
     */
    public static void loadImageSizekipMemoryCache(Context mContext, String url, ImageView imageView) {
        // skipMemoryCache(true) bypasses the in-memory cache, so each call reads from the disk
        // cache or the network again. There is no crop option, so the ImageView's own scaleType
        // decides the fit.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_default_image)
                .error(R.drawable.default_img_failed)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);//磁盘缓存全部
        Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(Context mContext, String imageUrl, ImageView imgView) {
        // circleCrop cuts the result to a centred circle, and the default head drawable covers
        // both loading and failure.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .circleCrop()
                .placeholder(R.drawable.ic_default_home_head)
                .error(R.drawable.ic_default_home_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(imageUrl).apply(options).into(imgView);
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(Context mContext, String imageUrl, ImageView imgView, int defaultIcon) {
        // The caller's defaultIcon resource id serves as both placeholder and error image.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .circleCrop()
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(imageUrl).apply(options).into(imgView);
    }

    /**
     * 预加载
     */
    public static void preloadImage(Context mContext, String imageUrl) {
        // preload() fetches the image into Glide's caches without a view. A later into() for the
        // same URL can reuse it, though a different size or transform produces a separately cached
        // result.
        Glide.with(mContext).load(imageUrl).preload();
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundCircleImage(Context mContext, String imageUrl, ImageView imgView) {
        // The radius of 20 is in pixels of the 300 by 300 result that override produces, not of
        // the view. No disk cache strategy is set, so Glide's default applies.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20))
                .override(300, 300)
                .placeholder(R.drawable.ic_user_unlogin)
                .error(R.drawable.ic_user_unlogin);
        // The listener only logs. Returning false from both callbacks lets Glide go on to set the
        // loaded image or the error drawable on the view as usual. The exception can be null on
        // failure, hence the null check.
        Glide.with(mContext).load(imageUrl).
                listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.d("Wain", "加载失败 errorMsg:" + (e == null ? "null" : e.getMessage()));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.d("Wain", "成功  Drawable Name:" + resource.getClass().getCanonicalName());
                        return false;
                    }
                }).apply(options).into(imgView);
    }

    /**
     * 自定义圆角图片
     */
    public static void loadCustRoundCircleImage(Context mContext, String imageUrl, ImageView imgView, RoundedCornersTransformation.CornerType cornerType) {
        RequestOptions options0 = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_default_home_head)
                .error(R.drawable.ic_default_home_head);

        // Radius 45 px, margin 0, and cornerType chooses which corners are rounded. For example,
        // TOP rounds only the upper two. The request carries only this transform and the disk
        // cache policy.
        RequestOptions options = RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation(45, 0, cornerType))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(imageUrl).apply(options).into(imgView);
    }

    public static void loadBlurImage(Context mContext, String imageUrl, ImageView imgView, int radius) {
        RequestOptions options0 = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_default_image)
                .error(R.color.white);

        // BlurTransformation applies the caller's blur radius, and a larger radius gives a
        // stronger blur.
        RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(radius))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(imageUrl).apply(options).into(imgView);
    }

    public static void loadBlackImage(Context mContext, String imageUrl, ImageView imgView) {
        RequestOptions options0 = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_default_image)
                .error(R.color.white);
        // GrayscaleTransformation removes colour from the decoded bitmap before it is cached and
        // shown.
        RequestOptions options = RequestOptions.bitmapTransform(new GrayscaleTransformation())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(imageUrl).apply(options).into(imgView);
    }

    private void loadGif(Context context, String url, ImageView imageView) {

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_default_image)
                .error(R.color.white);
        // Both callbacks return false, so Glide's normal handling of success and failure still
        // runs.
        Glide.with(context).load(url).apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imageView);
    }

    public static int dip2px(Context context, float dpValue) {
        // density is the screen's pixels per dp, for example 2.0 on an xhdpi screen.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 15 dp at density 1.5 gives 22.5 + 0.5 = 23.0, which becomes 23 instead of 22.
        return (int) (dpValue * scale + 0.5f);
    }

    public void downloadImage(final Context context, final String url) {
        // submit().get() blocks, and Glide rejects get() on the main thread, so the work runs on a
        // new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 下载图片，获得图片的存储路径
                    FutureTarget<File> future = Glide.with(context)
                            .asFile()
                            .load(url)
                            .submit();
                    // get() waits until Glide has the source file in its disk cache and returns
                    // that cached file.
                    File imageFile = future.get();
                    Log.d("logcat", "下载好的图片文件路径=" + imageFile.getPath());
                } catch (Exception e) {
                    // Any failure, such as a network error or an interrupted wait, is only
                    // printed, and the caller gets no result.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
