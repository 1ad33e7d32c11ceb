/*
 * Callbacks for completed friend, category and group syncs, and for per-conference member syncs.
 */
package com.garsavan.spap_meeting.listener;

/**
 * @Description: 同步结果监听
 */
public interface OnSyncListener {

    void onFriendSyncSuccess();

    void onCategorySyncSuccess();

    void onMemberSyncSuccess(String conferenceId);

    void onGroupSyncSuccess();
}
