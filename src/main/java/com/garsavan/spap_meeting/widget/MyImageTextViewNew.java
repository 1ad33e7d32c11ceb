/*
 * A vertical, centred LinearLayout with a fixed-size ImageView above a single-line TextView that
 * ends in an ellipsis. The image comes from a circular Glide load of a URL, or from a text icon
 * built from a nickname when the URL is empty. The constructor creates both child views, and init
 * adds them in image-then-text order.
 */
package com.garsavan.spap_meeting.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsavan.meeting.lib_common.utils.ScreenUtil;
import com.garsavan.meeting.lib_common.utils.TextDrawableUtils;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;

public class MyImageTextViewNew extends LinearLayout {
    private ImageView mImageView = null;
    private TextView mTextView = null;

    public MyImageTextViewNew(Context context) {
        // Both shorter constructors chain to the three-argument one, so every path builds the
        // children.
        this(context, null);
    }

    public MyImageTextViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyImageTextViewNew(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        if (mImageView == null) {
            mImageView = new ImageView(context);
            // The 50 dp size is overwritten straight away, leaving a 40 dp square image with 5 dp
            // margins on its left and right.
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dip2px(50.0F), ScreenUtil.dip2px(50.0F)));
            mImageView.getLayoutParams().width = ScreenUtil.dip2px(40.0F);//设置宽
            mImageView.getLayoutParams().height = ScreenUtil.dip2px(40.0F);//设置高
            RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(mImageView.getLayoutParams());
            rlLayout.setMargins(ScreenUtil.dip2px(5.0F), 0, ScreenUtil.dip2px(5.0F), 0);
            mImageView.setLayoutParams(rlLayout);
        }
        if (mTextView == null) {
            mTextView = new TextView(context);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTextView.setSingleLine(true);
        }
        init();
    }

    private void init() {
        mTextView.setGravity(Gravity.CENTER);
        // A resource id of 0 would select plain white; here the text uses the transparent_white_90
        // colour.
        setTextColor(R.color.transparent_white_90);
        addView(mImageView);
        addView(mTextView);
    }

    public void setText(int resid) {
        mTextView.setText(resid);
    }

    public void setText(String str) {
        mTextView.setText(str);
    }

    public void setImageViewUrl(Context context, String url) {
        GlideUtil.loadCircleImage(context, url, mImageView);
    }

    public void setImageViewUrl(Context context, String userHeadImageUrl, String fdNick) {
        if (TextUtils.isEmpty(userHeadImageUrl)) {
            // With no URL, the image shows a text icon made from the nickname, passing 14 as the
            // text size argument.
            TextDrawableUtils.setTextIcon(context, mImageView, fdNick, 14);
        } else {
            GlideUtil.loadCircleImage(context, userHeadImageUrl, mImageView);
        }
    }

    /**
     * A res value of 0 means no colour resource was given, so the text falls back to Color.WHITE.
     */
    private void setTextColor(int res) {
        if (res == 0) {
            mTextView.setTextColor(Color.WHITE);
        } else {
            mTextView.setTextColor(getResources().getColor(res));
        }
    }
}
