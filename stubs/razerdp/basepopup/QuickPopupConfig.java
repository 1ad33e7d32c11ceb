/* Stand-in for BasePopup's QuickPopupConfig (not served for the support library): only the members this app calls. */
package razerdp.basepopup;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

/** How a {@link QuickPopupBuilder} popup is placed and what its views do. */
public class QuickPopupConfig {

    int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    int offsetX;
    int backgroundColor = 0x66000000;
    boolean allowInterceptTouchEvent = true;
    final SparseArray<View.OnClickListener> clicks = new SparseArray<>();
    final SparseArray<Boolean> dismissOnClick = new SparseArray<>();

    /**
     * Which side of the anchor the popup goes to: TOP/BOTTOM above or below it; START/END
     * beside it, ending at the anchor's start edge or starting at its end edge; otherwise
     * centered on it along that axis.
     */
    public QuickPopupConfig gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Moves the popup this many pixels right (left when negative) of where gravity puts it. */
    public QuickPopupConfig offsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    /** The color laid over the screen behind the popup while it shows. */
    public QuickPopupConfig backgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /**
     * true (the default): touches outside the popup only dismiss it. false: they also reach the
     * screen below.
     */
    public QuickPopupConfig allowInterceptTouchEvent(boolean allow) {
        this.allowInterceptTouchEvent = allow;
        return this;
    }

    /** Calls listener when the view with that id in the popup is clicked, then dismisses if asked. */
    public QuickPopupConfig withClick(int viewId, View.OnClickListener listener, boolean dismissWhenClick) {
        clicks.put(viewId, listener);
        dismissOnClick.put(viewId, dismissWhenClick);
        return this;
    }
}
