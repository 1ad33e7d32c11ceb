package com.garsavan.meeting.lib_common.network;

import com.garsavan.meeting.lib_common.db.sp.SPManager;

/**
 * Which server the app talks to.
 */
public class ServerDomain {

    /**
     * Setting that points every server address of the app at one server, such as
     * http://127.0.0.1:8080 (a system property; unset, each address keeps its default).
     */
    public static final String SERVER_SETTING = "meeting.server";

    /**
     * The server named by the stored network domain type, or null when none is stored.
     */
    public static ServerEnum get() {
        String type = SPManager.INSTANCE.getNetworkDomainType();
        for (ServerEnum server : ServerEnum.values()) {
            if (server.name().equals(type)) {
                return server;
            }
        }
        return null;
    }

    /**
     * The address the setting names, or the given default when it is unset.
     */
    public static String url(String defaultUrl) {
        String setting = System.getProperty(SERVER_SETTING);
        return setting == null || setting.isEmpty() ? defaultUrl : setting;
    }
}
