/*
 * Pairs an int flag with a payload; the flag-only constructor stores a new Object, so its msgData
 * is never null.
 */
package com.garsavan.meeting.lib_common;

public class MsgEvent {

    public final int flag;
    public final Object msgData;

    public MsgEvent(int flag, Object msgData){
        this.flag = flag;
        this.msgData = msgData;
    }

    public MsgEvent(int flag){
        this.flag = flag;
        this.msgData = new Object();
    }

}
