/*
 * Builds a round avatar for an ImageView that shows at most the name's last two characters, while
 * its colour is chosen from the whole name.
 */
package com.garsavan.meeting.lib_common.utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.garsavan.meeting.lib_common.widget.textdrawable.ColorGenerator;
import com.garsavan.meeting.lib_common.widget.textdrawable.TextDrawable;

/**
 * Text avatars: a round icon with the last two characters of a name.
 */
public class TextDrawableUtils {

    public static void setTextIcon(Context context, ImageView imageView, String text, int textSize) {
        String name = text == null ? "" : text;
        // For example, "Ann Lee" shows "ee", and a null name shows nothing.
        String shown = name.length() > 2 ? name.substring(name.length() - 2) : name;
        // textSize is taken in dp and converted to pixels before drawing.
        imageView.setImageDrawable(TextDrawable.builder().round()
                .build(shown, Color.WHITE, ColorGenerator.NEW_COLOR.getColor(name), ScreenUtil.dip2px(textSize)));
    }
}
