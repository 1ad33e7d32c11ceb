package com.garsavan.meeting.lib_common.base;

import android.content.Intent;
import android.os.Bundle;

import com.garsavan.meeting.lib_common.MsgEvent;

/**
 * A presenter tied to one screen's lifecycle: the screen attaches itself, forwards its lifecycle
 * calls and the EventBus messages it receives, and detaches when it is destroyed.
 */
public interface IPresenter<V extends IView> {

    void onCreate(Bundle bundle);

    V getView();

    void setView(V view);

    void attachView(V view);

    void detachView();

    void onNewIntent(Intent intent);

    void onStart();

    void onRestart();

    void onResume();

    void onMessageEvent(MsgEvent msgEvent);

    void onPause();

    void onStop();

    void onDestroy();
}
