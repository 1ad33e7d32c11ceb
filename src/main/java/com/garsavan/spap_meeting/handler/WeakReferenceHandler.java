/*
 * Handler that holds its target only through a WeakReference, so queued messages do not keep the
 * target alive; once the target is collected, incoming messages are dropped.
 */
package com.garsavan.spap_meeting.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakReferenceHandler<T> extends Handler {
    private WeakReference<T> mReference;

    public WeakReferenceHandler(T reference) {
        mReference = new WeakReference<T>(reference);
    }

    @Override
    public void handleMessage(Message msg) {
        // A collected target means the message is ignored and the subclass is not called.
        if (mReference.get() == null) return;
        handleMessage(mReference.get(), msg);
    }

    protected abstract void handleMessage(T reference, Message msg);

}
