package com.garsavan.meeting.lib_common.subscriber;

/**
 * Description:不需要处理
 */
public class OnNoneSubscriber<T> extends BaseSubscriber<T> {

}
