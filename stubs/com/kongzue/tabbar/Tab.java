/* Stand-in for Kongzue TabBar's Tab (not served from Maven Central): only the members this app calls. */
package com.kongzue.tabbar;

import android.content.Context;

/** One tab of a {@link TabBarView}: its label and icon. */
public class Tab {

    final String name;
    final int iconResId;

    public Tab(Context context, String name, int iconResId) {
        this.name = name;
        this.iconResId = iconResId;
    }
}
