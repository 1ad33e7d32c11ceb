/*
 * Subscriber base whose subclasses must implement onNext; errors still go to BaseSubscriber's
 * logging.
 */
package com.garsavan.meeting.lib_common.subscriber;

/**
 * Description:只需要onNext()处理
 */
public abstract class OnNextSubscriber<T> extends BaseSubscriber<T> {

    @Override
    public abstract void onNext(T t);

}
