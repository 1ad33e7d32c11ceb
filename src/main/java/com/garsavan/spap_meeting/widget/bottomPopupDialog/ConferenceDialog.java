/*
 * Bottom-anchored dialog fragment with three choices; each tap dismisses first and then calls the
 * matching listener method. The listener arrives only through the constructor, so an instance the
 * system re-creates from saved state has none and closes itself in onCreate. Gravity, full width
 * and dim are applied in onStart, once the dialog's window exists.
 */
package com.garsavan.spap_meeting.widget.bottomPopupDialog;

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
 * The bottom dialog of the home screen's meeting button: start a meeting now, book one, or close.
 */
public class ConferenceDialog extends DialogFragment {

    private final ConferenceDialogOnClickListener mListener;
    /**
     * Dim behind the dialog, from 0 (none) to 1 (opaque black); it is read in onStart, so a change
     * made while the dialog is shown applies from the next start.
     */
    private float mDimAmount = 0.5f;

    /**
     * Only for the system re-creating the fragment; such a copy has no listener and closes itself.
     */
    public ConferenceDialog() {
        this(null);
    }

    public ConferenceDialog(ConferenceDialogOnClickListener listener) {
        mListener = listener;
    }

    public void setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
    }

    public void show(FragmentManager manager) {
        // The class name serves as the tag, so the fragment can be found again by it.
        show(manager, ConferenceDialog.class.getSimpleName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mListener == null) {
            // Allowing state loss avoids an exception if the host's state has already been saved.
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_conference, container, false);
        view.findViewById(R.id.conference_create_tv).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.create();
        });
        view.findViewById(R.id.conference_book_tv).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.mark();
        });
        view.findViewById(R.id.conference_close_tv).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.close();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(mDimAmount);
        }
    }

    public interface ConferenceDialogOnClickListener {
        void create();

        void mark();

        void close();
    }
}
