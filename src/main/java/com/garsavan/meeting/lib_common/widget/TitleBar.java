package com.garsavan.meeting.lib_common.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavan.meeting.lib_common.R;

/**
 * The pages' title bar: a toolbar (back icon, menu) with a centred title text or image and a text
 * action at the right end (tvLeft4, hidden until a page uses it).
 */
public class TitleBar extends FrameLayout {

    private final Toolbar toolbar;
    private final TextView tvCenter;
    private final ImageView ivCenter;
    private final TextView tvLeft4;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true);
        toolbar = findViewById(R.id.title_bar_toolbar);
        tvCenter = findViewById(R.id.title_bar_center_text);
        ivCenter = findViewById(R.id.title_bar_center_image);
        tvLeft4 = findViewById(R.id.title_bar_action_text);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getTvCenter() {
        return tvCenter;
    }

    public ImageView getIvCenter() {
        return ivCenter;
    }

    public TextView getTvLeft4() {
        return tvLeft4;
    }

    /**
     * Sets the bar's background from a drawable or colour resource.
     */
    public void setBackground(int res) {
        setBackgroundResource(res);
    }
}
