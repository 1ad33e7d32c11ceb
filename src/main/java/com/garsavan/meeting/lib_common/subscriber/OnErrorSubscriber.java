/*
 * Subscriber base whose subclasses must implement onError; other callbacks stay BaseSubscriber's
 * no-ops.
 */
package com.garsavan.meeting.lib_common.subscriber;

/**
 * Description:只需要onError()处理的抽象类
 */
public abstract class OnErrorSubscriber<T> extends BaseSubscriber<T> {

    @Override
    public abstract void onError(Throwable e);

}
