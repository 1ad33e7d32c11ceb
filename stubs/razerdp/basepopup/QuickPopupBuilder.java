/* Stand-in for BasePopup's QuickPopupBuilder (not served for the support library): only the members this app calls. */
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** Shows a layout as a popup next to an anchor view, as a {@link QuickPopupConfig} describes. */
public class QuickPopupBuilder {

    private final Context context;
    private int layoutId;
    private QuickPopupConfig config = new QuickPopupConfig();

    private QuickPopupBuilder(Context context) {
        this.context = context;
    }

    public static QuickPopupBuilder with(Context context) {
        return new QuickPopupBuilder(context);
    }

    public QuickPopupBuilder contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public QuickPopupBuilder config(QuickPopupConfig config) {
        this.config = config;
        return this;
    }

    /** Shows the popup beside anchor; it goes away on a touch outside, back, or a dismissing click. */
    public void show(View anchor) {
        // This stub's show returns nothing, unlike BasePopup, whose show(View) returns the
        // QuickPopup it built and showed, so a caller there can keep it and dismiss it later.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final QuickPopupConfig cfg = config;
        View content = LayoutInflater.from(context).inflate(layoutId, null);
        final PopupWindow popup = new PopupWindow(content,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        // A popup that can't take focus lets outside touches through to the window below.
        popup.setFocusable(cfg.allowInterceptTouchEvent);

        for (int i = 0; i < cfg.clicks.size(); i++) {
            final int id = cfg.clicks.keyAt(i);
            View view = content.findViewById(id);
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View.OnClickListener listener = cfg.clicks.get(id);
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    if (Boolean.TRUE.equals(cfg.dismissOnClick.get(id))) {
                        popup.dismiss();
                    }
                }
            });
        }

        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = content.getMeasuredWidth();
        int popupHeight = content.getMeasuredHeight();

        // showAsDropDown puts the popup's top-left at the anchor's bottom-left, plus the offsets.
        int horizontal = Gravity.getAbsoluteGravity(cfg.gravity, anchor.getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        int x;
        if (horizontal == Gravity.LEFT) {
            x = -popupWidth;
        } else if (horizontal == Gravity.RIGHT) {
            x = anchor.getWidth();
        } else {
            x = (anchor.getWidth() - popupWidth) / 2;
        }
        int vertical = cfg.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int y;
        if (vertical == Gravity.TOP) {
            y = -anchor.getHeight() - popupHeight;
        } else if (vertical == Gravity.BOTTOM) {
            y = 0;
        } else {
            y = -(anchor.getHeight() + popupHeight) / 2;
        }

        final View root = anchor.getRootView();
        final ColorDrawable dim = Color.alpha(cfg.backgroundColor) == 0 ? null
                : new ColorDrawable(cfg.backgroundColor);
        if (dim != null && root instanceof ViewGroup) {
            dim.setBounds(0, 0, root.getWidth(), root.getHeight());
            ((ViewGroup) root).getOverlay().add(dim);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ((ViewGroup) root).getOverlay().remove(dim);
                }
            });
        }
        popup.showAsDropDown(anchor, x + cfg.offsetX, y);
    }
}
