/* Stand-in for blankj AndroidUtilCode's KeyboardUtils (only an AndroidX build is served): only the members this app calls. */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Soft keyboard through the InputMethodManager. */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Focuses {@code view} (or, for a layout, a focusable child of it), making it focusable if it
     * cannot take focus otherwise, and asks for the soft keyboard for the focused view.
     */
    public static void showSoftInput(View view) {
        InputMethodManager imm = inputMethodManager();
        if (view == null || imm == null) {
            return;
        }
        if (!view.requestFocus()) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
        View focused = view.findFocus();
        imm.showSoftInput(focused != null ? focused : view, 0);
    }

    /** Hides the soft keyboard from the window of {@code view}. */
    public static void hideSoftInput(View view) {
        InputMethodManager imm = inputMethodManager();
        if (view == null || imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hides the soft keyboard from the activity's window. */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null && activity.getWindow() != null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    private static InputMethodManager inputMethodManager() {
        return (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
