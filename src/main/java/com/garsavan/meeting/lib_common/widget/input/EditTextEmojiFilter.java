package com.garsavan.meeting.lib_common.widget.input;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps emoji out of an EditText: typed or pasted text that holds one is dropped.
 */
public class EditTextEmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }
        return null;
    }
}
