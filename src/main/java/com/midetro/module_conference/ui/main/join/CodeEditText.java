/*
 * An edit text that changes how app-labelled clipboard data is pasted. When the paste menu item is
 * chosen and the clip's label equals AppConstant's clipboard label, the text of the first clip
 * item replaces the field's content. Only the part after the first colon is kept. Any other paste
 * or menu item goes to the default handling.
 */
package com.midetro.module_conference.ui.main.join;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.garsavan.meeting.lib_common.app.AppConstant;

public class CodeEditText extends AppCompatEditText {
    public CodeEditText(Context context) {
        this(context, null);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, android.R.attr.editTextStyle);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboardManager.getPrimaryClip();
            // With no clip or no description, the paste is reported as not handled and nothing is
            // inserted.
            if (clipData == null)
                return false;
            ClipDescription clipDescription = clipData.getDescription();
            if (clipDescription == null) {
                return false;
            }
            CharSequence lable = clipDescription.getLabel();
            if (lable != null && lable.equals(AppConstant.INSTANCE.getClipBoardLable())) {
                String clipBoardText = clipData.getItemAt(0).getText().toString();
                if (clipBoardText.contains(":")) {
                    // split with limit -1 keeps empty fields, so "x:123" gives "123", "x:" gives
                    // an empty text, and "a:b:c" gives only "b".
                    setText(clipBoardText.split(":", -1)[1]);
                } else {
                    setText(clipBoardText);
                }
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
