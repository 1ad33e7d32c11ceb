/*
 * Feeds a wheel picker with the values 0, interval, 2×interval, and so on, and maps a picked value
 * back to its index.
 */
package com.midetro.module_conference.picker;

import com.contrarywind.adapter.WheelAdapter;

public class IntervalMinAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;
    private int interval;

    public IntervalMinAdapter(int minValue, int maxValue, int interval) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.interval = interval;
    }


    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return index*interval;
        }
        return 0;
    }

    @Override
    public int getItemsCount() {
        // For example, maxValue 59 and interval 5 give 12 items, 0 to 55. interval must not be
        // zero.
        return (maxValue+1)/interval;
    }

    @Override
    public int indexOf(Object o) {
        try {
            int value = (int) o;
            // For example, 15 with interval 5 gives index 3. Null or non-Integer input is caught
            // and returns -1.
            return value /interval;
        } catch (Exception e) {
            return -1;
        }
    }
}
