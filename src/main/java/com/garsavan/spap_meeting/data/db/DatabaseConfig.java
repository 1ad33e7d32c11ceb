/*
 * Schema version and per-user file-name suffix used by DatabaseHelper's Realm configuration.
 */
package com.garsavan.spap_meeting.data.db;

public class DatabaseConfig {
    public static final long DB_VERSION = 6;//数据库版本
    public static final String DB_NAME_SUFFIX = "_meeting.realm";//数据库名字后缀
}
