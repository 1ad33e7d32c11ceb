/*
 * Keeps fully qualified Application class names as plain strings, so a renamed or moved class is
 * not caught at compile time; moduleAppRef holds two of them in a fixed order.
 */
package com.garsavan.meeting.lib_common;

/**
 * 模块化管理module：moduleAppRef[] 中列出各模块 Application 的全路径名
 */

public class ModuleConfig {

    private static final String CONFERENCE_APP = "com.garsavan.meeting_conference.ConferenceApplication";
    private static final String FILE_APP = "com.garsavan.meeting_file.FileApplication";
    private static final String MANIS_APP = "com.midetro.module_conference.ManisApplication";

    public static String[] moduleAppRef = {
            CONFERENCE_APP,
            MANIS_APP
    };
}
