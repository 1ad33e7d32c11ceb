/* Stand-in for the Android-PickerView wheel (not served for the support library): only the members this app calls. */
package com.contrarywind.adapter;

/** The items of a wheel. */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
