/*
 * Contract for view layers: loading toggles, messages and coded error callbacks.
 */
package com.garsavan.spap_meeting.base;

/**
 * describe: 所有的View层接口必须继承该接口，规范统一行为
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    void onError(String msg, int code);

}
