package com.garsavan.spap_meeting.widget.imageWatcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture viewer laid over a screen: it grows out of the tapped thumbnail, pages
 * through all pictures, and shrinks back into the current page's thumbnail when a picture is
 * tapped or Back is pressed, then removes itself from its parent. Added and shown by
 * {@link ImageWatcherHelper}.
 */
public class ImageWatcher extends FrameLayout {

    /** Tag of the opening animation and of its end. */
    public static final int STATE_ENTER_DISPLAYING = 3;
    /** Tag of the closing animation and of its end. */
    public static final int STATE_EXIT_HIDING = 4;

    private static final long ANIM_DURATION = 250;

    private final ViewPager mPager;
    private final TextView mIndexTv;
    private Loader mLoader;
    private int mErrorImageRes;
    private OnPictureLongPressListener mOnPictureLongPressListener;
    private OnStateChangedListener mOnStateChangedListener;

    private SparseArray<ImageView> mImageGroup;
    private List<Uri> mUrlList;
    private ValueAnimator mAnimator;
    private boolean mShowing;

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        setFocusableInTouchMode(true);

        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndexTv = new TextView(context);
        mIndexTv.setTextColor(Color.WHITE);
        mIndexTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LayoutParams indexParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        indexParams.topMargin = dp(16);
        addView(mIndexTv, indexParams);

        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
    }

    public void setLoader(Loader loader) {
        mLoader = loader;
    }

    /**
     * Shown in place of a picture that fails to load; 0 keeps the loader's own error drawable.
     */
    public void setErrorImageRes(int errorImageRes) {
        mErrorImageRes = errorImageRes;
    }

    /**
     * Height in dp of a translucent status bar drawn over this view; the page index moves below
     * it.
     */
    public void setTranslucentStatus(int statusBarHeightDp) {
        LayoutParams params = (LayoutParams) mIndexTv.getLayoutParams();
        params.topMargin = dp(16 + statusBarHeightDp);
        mIndexTv.setLayoutParams(params);
    }

    public void setOnPictureLongPressListener(OnPictureLongPressListener listener) {
        mOnPictureLongPressListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    /**
     * Opens the viewer at position. imageGroup holds the thumbnails by position (the animation
     * starts and ends on them; a missing one just fades), urlList the pictures to page through.
     * The view must already be attached to a parent that fills the screen.
     */
    public void show(int position, SparseArray<ImageView> imageGroup, List<Uri> urlList) {
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        mImageGroup = imageGroup == null ? new SparseArray<ImageView>() : imageGroup;
        mUrlList = new ArrayList<>(urlList);
        int start = Math.max(0, Math.min(position, mUrlList.size() - 1));

        mPager.setAdapter(new PictureAdapter());
        mPager.setCurrentItem(start, false);
        updateIndex(start);
        mShowing = true;
        requestFocus();
        animate(true, start);
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Closes the viewer towards the current page's thumbnail.
     */
    public void dismiss() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        animate(false, mPager.getCurrentItem());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mShowing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void updateIndex(int position) {
        mIndexTv.setVisibility(mUrlList.size() > 1 ? VISIBLE : GONE);
        mIndexTv.setText((position + 1) + "/" + mUrlList.size());
    }

    /**
     * Scales and moves the pages between the thumbnail and full screen while the black
     * background fades, reporting each frame and the end to the state listener.
     */
    private void animate(final boolean enter, final int position) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final int state = enter ? STATE_ENTER_DISPLAYING : STATE_EXIT_HIDING;
        final ImageView thumb = mImageGroup.get(position);
        final Uri uri = mUrlList.get(position);

        View frame = getWidth() > 0 ? this : (View) getParent();
        int width = frame.getWidth();
        int height = frame.getHeight();
        float startScale = 1f;
        float startDx = 0f;
        float startDy = 0f;
        if (thumb != null && thumb.isShown() && width > 0 && height > 0) {
            int[] thumbLoc = new int[2];
            int[] frameLoc = new int[2];
            thumb.getLocationOnScreen(thumbLoc);
            frame.getLocationOnScreen(frameLoc);
            startScale = Math.min((float) thumb.getWidth() / width, (float) thumb.getHeight() / height);
            startDx = thumbLoc[0] - frameLoc[0] + thumb.getWidth() / 2f - width / 2f;
            startDy = thumbLoc[1] - frameLoc[1] + thumb.getHeight() / 2f - height / 2f;
        }
        final float scale0 = startScale;
        final float dx0 = startDx;
        final float dy0 = startDy;

        mAnimator = enter ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            mPager.setScaleX(scale0 + (1f - scale0) * f);
            mPager.setScaleY(scale0 + (1f - scale0) * f);
            mPager.setTranslationX(dx0 * (1f - f));
            mPager.setTranslationY(dy0 * (1f - f));
            mPager.setAlpha(f);
            mIndexTv.setAlpha(f);
            setBackgroundColor(Color.argb((int) (255 * f), 0, 0, 0));
            if (mOnStateChangedListener != null) {
                mOnStateChangedListener.onStateChangeUpdate(this, thumb, position, uri, f, state);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCanceled) {
                    return;
                }
                if (!enter && getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(ImageWatcher.this);
                }
                if (mOnStateChangedListener != null) {
                    mOnStateChangedListener.onStateChanged(ImageWatcher.this, position, uri, state);
                }
            }
        });
        mAnimator.start();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class PictureAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrlList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            final Uri uri = mUrlList.get(position);
            imageView.setOnClickListener(v -> dismiss());
            imageView.setOnLongClickListener(v -> {
                if (mOnPictureLongPressListener != null) {
                    mOnPictureLongPressListener.onPictureLongPress(imageView, uri, position);
                    return true;
                }
                return false;
            });
            if (mLoader != null) {
                mLoader.load(container.getContext(), uri, new LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        imageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (mErrorImageRes != 0) {
                            imageView.setImageResource(mErrorImageRes);
                        } else {
                            imageView.setImageDrawable(errorDrawable);
                        }
                    }
                });
            }
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Loads one picture and reports through the callback.
     */
    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView v, Uri uri, int position);
    }

    public interface OnStateChangedListener {
        /**
         * Every frame of the opening or closing animation; animatedValue runs 0 to 1 when opening
         * and 1 to 0 when closing. clicked is the thumbnail of that position, or null.
         */
        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int state);

        /**
         * The end of the opening (state STATE_ENTER_DISPLAYING) or the closing
         * (STATE_EXIT_HIDING) animation.
         */
        void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int state);
    }
}
