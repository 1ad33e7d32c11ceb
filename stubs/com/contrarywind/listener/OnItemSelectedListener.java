/* Stand-in for the Android-PickerView wheel (not served for the support library): only the members this app calls. */
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
