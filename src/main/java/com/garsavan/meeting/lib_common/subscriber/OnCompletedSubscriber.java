/*
 * Subscriber base whose subclasses must implement onComplete; other callbacks keep
 * BaseSubscriber's defaults.
 */
package com.garsavan.meeting.lib_common.subscriber;

/**
 * Description:只需要onComplete()处理
 */
public abstract class OnCompletedSubscriber<T> extends BaseSubscriber<T> {

    @Override
    public abstract void onComplete();


}
