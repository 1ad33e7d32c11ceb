/*
 * Bottom dialog fragment offering delete or close. Each button dismisses and then calls the
 * listener, and onCancel reports Back or an outside tap as close. The listener arrives through the
 * constructor, so a copy the system re-creates from saved state has none and dismisses itself. In
 * onStart the window is made transparent, bottom-aligned, full-width and dimmed, after the dialog
 * exists.
 */
package com.garsavan.spap_meeting.widget.bottomPopupDialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.garsavan.spap_meeting.R;

/**
 * The bottom dialog of the contact detail screen: delete the contact, or close. Closing by Back or
 * a tap outside counts as close too.
 */
public class DeleteContactDialog extends DialogFragment {

    /**
     * Not final, since the no-argument constructor leaves it null; null tells onCreate to close
     * the dialog.
     */
    private DeleteContactOnClickListener mListener;
    private float mDimAmount = 0.5f;

    /**
     * Only for the system re-creating the fragment; such a copy has no listener and closes itself.
     */
    public DeleteContactDialog() {
    }

    public DeleteContactDialog(DeleteContactOnClickListener listener) {
        mListener = listener;
    }

    public void setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
    }

    public void show(FragmentManager manager) {
        show(manager, DeleteContactDialog.class.getSimpleName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so its window has no title bar; theme 0
        // keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
        if (mListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_dialog_delete_contact, container, false);
        view.findViewById(R.id.widget_delete_contact_tv).setOnClickListener(v -> {
            // The buttons call dismiss rather than cancel, so onCancel does not fire and close is
            // not reported twice.
            dismiss();
            if (mListener != null) {
                mListener.delete();
            }
        });
        view.findViewById(R.id.widget_delete_close_tv).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.close();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and the window steps are
        // then skipped.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // The transparent background lets the layout's own shape show instead of the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(mDimAmount);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.close();
        }
    }

    public interface DeleteContactOnClickListener {
        void delete();

        void close();
    }
}
