package com.garsavan.spap_meeting;

/**
 * 需要更改时请改这里
 */
public enum ServerEnum {
    /**
     * Constant order fixes the ordinal() values 0, 1, 2; reordering changes them.
     */
    OFFICIAL, //正式服务器
    BETA, //测试服务器
    DEVELOP //开发服务器
}
