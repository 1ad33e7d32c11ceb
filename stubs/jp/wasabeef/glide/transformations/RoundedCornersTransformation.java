/* Stand-in for the glide-transformations library (3.x is not served): only the members this app calls. */
package jp.wasabeef.glide.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds the chosen corners of the image with the given radius, inset by margin.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * The library also has the OTHER_ and DIAGONAL_ corner types, which this stub leaves out.
     */
    public enum CornerType {
        ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM, LEFT, RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin) {
        this(radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float right = w - margin;
        float bottom = h - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // square off the corners that stay sharp
        float cornerSize = radius;
        if (!rounds(true, true)) canvas.drawRect(margin, margin, margin + cornerSize, margin + cornerSize, paint);
        if (!rounds(true, false)) canvas.drawRect(right - cornerSize, margin, right, margin + cornerSize, paint);
        if (!rounds(false, true)) canvas.drawRect(margin, bottom - cornerSize, margin + cornerSize, bottom, paint);
        if (!rounds(false, false)) canvas.drawRect(right - cornerSize, bottom - cornerSize, right, bottom, paint);
        return result;
    }

    private boolean rounds(boolean top, boolean left) {
        switch (cornerType) {
            case ALL:
                return true;
            case TOP:
                return top;
            case BOTTOM:
                return !top;
            case LEFT:
                return left;
            case RIGHT:
                return !left;
            case TOP_LEFT:
                return top && left;
            case TOP_RIGHT:
                return top && !left;
            case BOTTOM_LEFT:
                return !top && left;
            default:
                return !top && !left;
        }
    }

    /**
     * Unlike the library, this stub does not override equals and hashCode, so equal settings in
     * separate instances don't share a memory-cache entry.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("RoundedCornersTransformation" + radius + margin + cornerType).getBytes());
    }
}
