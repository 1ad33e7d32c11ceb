package com.garsavan.spap_meeting.utils;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Text helpers.
 */
public class StringUtil {

    /**
     * The text with every occurrence of key (ignoring case) drawn in the given colour. A null
     * text gives an empty string; a null or empty key leaves the text plain.
     */
    public static SpannableString searchContentSpanColor(Context context, String text, String key, @ColorRes int colorRes) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return span;
        }
        int color = ContextCompat.getColor(context, colorRes);
        int keyLength = key.length();
        for (int i = 0; i + keyLength <= text.length(); ) {
            if (text.regionMatches(true, i, key, 0, keyLength)) {
                span.setSpan(new ForegroundColorSpan(color), i, i + keyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                i += keyLength;
            } else {
                i++;
            }
        }
        return span;
    }
}
