/* Stand-in for Android-PickerView (not served for the support library): only the members this app calls. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * A bottom dialog with one wheel per option list (the second list follows the first one's
 * selection) and cancel/confirm; confirm reports the selected indexes.
 */
public class OptionsPickerView<T> {

    private final Dialog dialog;
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final int option1;
    private final int option2;
    private List<List<T>> options2;

    public OptionsPickerView(Context context, final OnOptionsSelectListener listener, int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        wheel1 = new WheelView(context);
        wheel2 = new WheelView(context);
        wheel2.setVisibility(View.GONE);
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消");
        final TextView confirm = button(context, "确定");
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
                int second = wheel2.getVisibility() == View.VISIBLE ? wheel2.getCurrentItem() : 0;
                listener.onOptionsSelect(wheel1.getCurrentItem(), second, 0, confirm);
                dialog.dismiss();
            }
        });
        wheel1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (options2 != null) {
                    wheel2.setAdapter(new ArrayWheelAdapter<>(options2.get(index)));
                    // Changing the first wheel always puts the second wheel back at its first item
                    // in this stub, whereas Android-PickerView by default keeps the second wheel's
                    // current position, moved down to the last item when the new list is shorter.
                    wheel2.setCurrentItem(0);
                }
            }
        });
    }

    private static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2 = options2Items;
        wheel1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        wheel1.setCurrentItem(option1);
        if (options2Items != null) {
            wheel2.setVisibility(View.VISIBLE);
            wheel2.setAdapter(new ArrayWheelAdapter<>(options2Items.get(wheel1.getCurrentItem())));
            wheel2.setCurrentItem(option2);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
