/*
 * Callback that receives a friends list on success, or a bare failure signal.
 */
package com.cisco.core.callback;

import com.cisco.core.entity.Friend;

import java.util.List;

public interface FriendsCallback {

    void onSucess(List<Friend> friends);

    void onFailed();
}
