/* Stand-in for the Android-PickerView wheel (not served for the support library): only the members this app calls. */
package com.contrarywind.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * A scrolling wheel of an adapter's items (Android's NumberPicker showing the items' text).
 */
public class WheelView extends NumberPicker {

    private WheelAdapter adapter;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    // Called for each value the wheel passes while it scrolls, whereas
                    // Android-PickerView's WheelView reports the selected item once, after
                    // scrolling stops.
                    listener.onItemSelected(newVal);
                }
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = Math.max(1, adapter.getItemsCount());
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = i < adapter.getItemsCount() ? String.valueOf(adapter.getItem(i)) : "";
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(count - 1);
        setDisplayedValues(labels);
        setValue(Math.min(getValue(), count - 1));
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(Math.max(0, Math.min(index, getMaxValue())));
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
