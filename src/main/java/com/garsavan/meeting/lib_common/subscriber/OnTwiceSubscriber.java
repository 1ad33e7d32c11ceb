/*
 * Forces subclasses to implement both onNext and onError; subscription and completion keep
 * BaseSubscriber's empty handling.
 */
package com.garsavan.meeting.lib_common.subscriber;

/**
 * Description:需要处理两次响应的情况
 */
public abstract class OnTwiceSubscriber<T> extends BaseSubscriber<T> {
    @Override
    public abstract void onNext(T t);

    @Override
    public abstract void onError(Throwable e);
}
