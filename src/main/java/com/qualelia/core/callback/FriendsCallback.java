/*
 * Delivers a friend list on success; failure carries no details.
 */
package com.qualelia.core.callback;

import com.qualelia.core.entity.Friend;

import java.util.List;

public interface FriendsCallback {
    void onSucess(List<Friend> friendList);
    void onFailed();
}
