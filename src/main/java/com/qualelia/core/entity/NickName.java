package com.qualelia.core.entity;

/**
 * Request body naming a friend: the nickname (remark) given to them.
 */
public class NickName {

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
