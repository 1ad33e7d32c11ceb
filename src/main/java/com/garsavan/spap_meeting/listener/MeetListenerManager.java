/*
 * Holds one app-wide set of listeners: single slots for the login, sync and member-selection
 * callbacks, plus a growing list of participant callbacks. Callers register through the setters,
 * and other code reads the listeners back through the getters to dispatch events; each single slot
 * keeps only the most recently set listener.
 */
package com.garsavan.spap_meeting.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 监听管理
 */
public class MeetListenerManager {
    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private volatile static MeetListenerManager mInstance;

    private OnAccountListener mOnAccountListener;
    private OnLoginListener mOnLoginListener;
    private OnSyncListener mOnSyncListener;
    private OnSelectMemberListener mOnSelectMemberListener;
    private List<OnParticipantListener> mOnParticipantListeners;

    public static MeetListenerManager getInstance(){
        if (mInstance == null) {
            synchronized (MeetListenerManager.class) {
                if (mInstance == null) {
                    mInstance = new MeetListenerManager();
                }
            }
        }
        return mInstance;
    }

    /**设置登录监听器**/
    public void setOnLoginListener(OnLoginListener listener){
        this.mOnLoginListener = listener;
    }

    /**得到登录监听器**/
    public OnLoginListener getOnLoginListener(){
        return mOnLoginListener;
    }

    /**设置同步结果监听器**/
    public void setOnSyncFriendListener(OnSyncListener listener){
        this.mOnSyncListener = listener;
    }

    /**得到同步结果监听器**/
    public OnSyncListener getOnSyncFriendListener(){
        return mOnSyncListener;
    }

    /**设置选择成员监听器**/
    public void setOnSelectMemberListeners(OnSelectMemberListener listener){
        this.mOnSelectMemberListener = listener;
    }

    /**得到选择成员监听器**/
    public OnSelectMemberListener getOnSelectMemberListener(){
        return mOnSelectMemberListener;
    }

    /**参加者列表监听**/
    public void setOnParticipantListeners(OnParticipantListener l) {
        // The list is created lazily, so getOnParticipantListeners returns null until this method
        // is first called.
        if (mOnParticipantListeners == null) {
            mOnParticipantListeners = new ArrayList<>();
        }
        // Passing null clears every registered listener; any other value is appended, and adding
        // the same listener twice keeps both entries.
        if (l == null) {
            mOnParticipantListeners.clear();
        } else {
            mOnParticipantListeners.add(l);
        }
    }

    /**
     * Returns the field itself, not a copy, so later additions or a clear through the setter are
     * visible to anyone holding this reference.
     */
    public List<OnParticipantListener> getOnParticipantListeners() {
        return mOnParticipantListeners;
    }

}
