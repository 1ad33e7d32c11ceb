package com.garsavan.spap_meeting.widget.bottomPopupDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsavan.spap_meeting.R;

import java.util.List;

/**
 * A list of choices at the bottom of the screen, one row per item in the given order, with an
 * optional cancel row. A tap on a row only reports its index; the listener decides whether to
 * dismiss.
 */
public class BottomPopupDialog extends Dialog {

    private final TextView mCancelTv;
    private OnItemClickListener mOnItemClickListener;

    public BottomPopupDialog(Context context, List<String> items) {
        super(context, R.style.widget_BottomPopupDialog);
        setContentView(R.layout.widget_bottom_popup_dialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout itemsLl = findViewById(R.id.widget_popup_items_ll);
        for (int i = 0; items != null && i < items.size(); i++) {
            if (i > 0) {
                // a one-pixel line between rows
                View divider = new View(context);
                divider.setBackgroundResource(R.color.widget_popup_divider);
                itemsLl.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView itemTv = (TextView) inflater.inflate(R.layout.widget_bottom_popup_item, itemsLl, false);
            itemTv.setText(items.get(i));
            final int position = i;
            itemTv.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
            itemsLl.addView(itemTv);
        }

        mCancelTv = findViewById(R.id.widget_popup_cancel_tv);
        mCancelTv.setOnClickListener(v -> cancel());

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows or hides the cancel row under the items (hidden until asked for).
     */
    public void showCancelBtn(boolean show) {
        mCancelTv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * @param position index of the tapped item in the list given to the constructor
         */
        void onItemClick(View view, int position);
    }
}
