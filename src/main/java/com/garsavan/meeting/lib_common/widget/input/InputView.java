/*
 * Draws a six-box code entry over a plain numeric EditText. The EditText still holds and edits the
 * text, but the typed characters are made invisible, and onDraw paints one outlined square per
 * position with a dot in each filled one. The constructor caps input at LENGTH characters. It also
 * hooks a TextWatcher that passes the full text to the listener after every edit, so callers see
 * partial codes as well as the finished one.
 */
package com.garsavan.meeting.lib_common.widget.input;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A six-digit code entry: one box per digit, each typed digit shown as a dot. The listener gets the
 * whole text after each change.
 */
public class InputView extends EditText {

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    /**
     * The number of boxes and the maximum text length: the LengthFilter and the onDraw loop both
     * read it.
     */
    private static final int LENGTH = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private OnTextChangeListener listener;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters set from XML, so only this cap remains; a pasted
        // eight-digit code is cut to its first six digits.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        // Transparent text and a null background keep the EditText's own look out of sight,
        // leaving only the boxes drawn in onDraw.
        setTextColor(Color.TRANSPARENT);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        boxPaint.setColor(Color.parseColor("#C4C8D0"));
        dotPaint.setColor(Color.parseColor("#222222"));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener may be unset, and edits made before setOnTextChangeListener are not
                // replayed.
                if (listener != null) {
                    listener.onTextChange(s.toString());
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 8 * getResources().getDisplayMetrics().density;
        // The box side is the width minus five gaps, split six ways and capped by the height. At
        // 360 px wide, density 2 (a 16 px gap) and 60 px tall, this gives min((360 - 80) / 6, 60)
        // = 46.67 px.
        float size = Math.min((getWidth() - gap * (LENGTH - 1)) / LENGTH, getHeight());
        int typed = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            float left = i * (size + gap);
            box.set(left, 0, left + size, size);
            canvas.drawRect(box, boxPaint);
            // Only the first `typed` boxes get a dot, with a radius of one eighth of the box side.
            if (i < typed) {
                canvas.drawCircle(box.centerX(), box.centerY(), size / 8, dotPaint);
            }
        }
    }
}
