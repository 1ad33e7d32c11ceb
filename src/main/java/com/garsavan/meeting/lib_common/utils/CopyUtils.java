/*
 * Attaches a one-entry copy popup menu to a TextView. Choosing the entry copies the view's current
 * text to the clipboard and shows a toast made of message followed by that text.
 */
package com.garsavan.meeting.lib_common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garsavan.meeting.lib_common.widget.PopupHorizontalMenu;
import com.garsavan.spap_meeting.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CopyUtils {

    /**
     * message is used only as the toast prefix; the text to copy is read from textView when the
     * entry is clicked, not when the menu is set up.
     */
    public static void initCopyView(final Context context, final TextView textView, final String message) {
        List<String> items = new ArrayList<>();
        items.add("复制");
        PopupHorizontalMenu popupHorizontalMenu = new PopupHorizontalMenu();
        popupHorizontalMenu.init(context, textView, items, new PopupHorizontalMenu.OnPopupListClickListener() {
            @Override
            public void onPopupListClick(View contextView, int contextPosition, String item, int position) {
                // Position 0 is the only entry in items; any other position does nothing.
                switch (position) {
                    case 0: {
                        String content = textView.getText().toString();
                        // Empty text skips both the clipboard write and the toast.
                        if (!TextUtils.isEmpty(content)) {
                            copyToClipboard(context,content , message);
                        }
                        break;
                    }
                }
            }
        }, new PopupHorizontalMenu.OnPopupShowAndDismissListener() {
            // The show and dismiss hooks are required by the popup but do nothing here.
            @Override
            public void onDismiss() {
            }

            @Override
            public void onShow() {
            }
        });

        /* 设置指示器view */
        popupHorizontalMenu.setIndicatorView(popupHorizontalMenu.getDefaultIndicatorView(32f, 16f, 0xFF212121));
    }

    private static void copyToClipboard(Context context, String content, String message) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Stores the text as plain text under the label "text", replacing whatever primary clip
        // was there.
        cmb.setPrimaryClip(ClipData.newPlainText("text", content));
        ToastUtil.showToast(context, message + content);
    }

}
