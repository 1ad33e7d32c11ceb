package com.garsavan.meeting.lib_common.network;

/**
 * The servers the app can be set to talk to.
 */
public enum ServerEnum {
    OFFICIAL, //正式服务器
    BETA, //测试服务器
    HUAXUN //合作方服务器
}
