/*
 * Assembles a bottom dialog of number wheels by hand. build reads the start date and the type
 * flags once, lays the shown wheels under a cancel/confirm bar, and on confirm turns the wheels'
 * current items back into a date for the listener. Each wheel's item index maps directly to a
 * calendar field, with the year as an offset from the start year. The setters therefore only take
 * effect if called before build.
 */
package com.midetro.module_conference.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds the booking time picker: wheels for year, month, day, hour and a quarter-hour minute wheel
 * (IntervalMinAdapter), whichever setType shows. The minute of the reported date, like the range's,
 * is the quarter-hour wheel's index (0 to 3), which the caller turns into minutes.
 */
public class PickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    /**
     * Seeds the opening item of every wheel; its minute field is read as a quarter-hour index, not
     * as minutes.
     */
    private Calendar start = Calendar.getInstance();
    private Calendar end;
    /**
     * Flags for year, month, day, hour, minute and second. build reads only the first five, so
     * seconds are never shown and always come out as 0.
     */
    private boolean[] type = {true, true, true, true, true, false};

    public PickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The first and last selectable dates; the picker opens on the first. */
    public PickerBuilder setRangDate(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    /** Which of year, month, day, hour, minute and second are shown. */
    public PickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public Dialog build() {
        final Dialog dialog = new Dialog(context);
        // The title feature must be requested before setContentView, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only end's year is read. With no end, the year wheel spans the start year and the one
        // after, for two items.
        int lastYear = end != null ? end.get(Calendar.YEAR) : start.get(Calendar.YEAR) + 1;
        final WheelView year = wheel(new NumericWheelAdapter(start.get(Calendar.YEAR), lastYear), 0, type[0]);
        final WheelView month = wheel(new NumericWheelAdapter(1, 12), start.get(Calendar.MONTH), type[1]);
        // The day wheel starts with the start month's length, at index day minus 1; for example,
        // the 5th is index 4.
        final WheelView day = wheel(new NumericWheelAdapter(1, start.getActualMaximum(Calendar.DAY_OF_MONTH)),
                start.get(Calendar.DAY_OF_MONTH) - 1, type[2]);
        final WheelView hour = wheel(new NumericWheelAdapter(0, 23), start.get(Calendar.HOUR_OF_DAY), type[3]);
        final WheelView minute = wheel(new IntervalMinAdapter(0, 59, 15), start.get(Calendar.MINUTE), type[4]);
        OnItemSelectedListener daysFollowMonth = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                // Rebuilds the day wheel whenever the year or month moves: month index 1 in a leap
                // year gives 29 entries, and the previously selected index is kept.
                calendar.set(start.get(Calendar.YEAR) + year.getCurrentItem(), month.getCurrentItem(), 1);
                int selected = day.getCurrentItem();
                day.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                day.setCurrentItem(selected);
            }
        };
        year.setOnItemSelectedListener(daysFollowMonth);
        month.setOnItemSelectedListener(daysFollowMonth);

        LinearLayout wheels = new LinearLayout(context);
        for (WheelView wheel : new WheelView[]{year, month, day, hour, minute}) {
            // Hidden wheels are left out of the row but still feed the confirmed date with their
            // starting items.
            if (wheel.getVisibility() == View.VISIBLE) {
                wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button("取消");
        final TextView confirm = button("确定");
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar selected = Calendar.getInstance();
                // clear drops the current time's fields, so milliseconds are zero. The minute set
                // here is the wheel index; for example, item 2 (the 30-minute mark) gives minute
                // 2.
                selected.clear();
                selected.set(start.get(Calendar.YEAR) + year.getCurrentItem(), month.getCurrentItem(),
                        day.getCurrentItem() + 1, hour.getCurrentItem(), minute.getCurrentItem(), 0);
                Date date = selected.getTime();
                // The confirm button is passed as the listener's view argument.
                listener.onTimeSelect(date, confirm);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    private WheelView wheel(com.contrarywind.adapter.WheelAdapter adapter, int current, boolean shown) {
        WheelView wheel = new WheelView(context);
        wheel.setAdapter(adapter);
        wheel.setCurrentItem(current);
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        return wheel;
    }

    private TextView button(String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // 14 dp converted to pixels and truncated; for example, 28 px at density 2.0.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }
}
