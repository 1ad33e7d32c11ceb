package com.garsavan.spap_meeting.data.api;

/**
 * The display text of a server status code.
 */
public class ResponseStateMap {

    /**
     * The text of the ResponseState with that code, or null for a code it doesn't name.
     */
    public static String getErrorMessage(int code) {
        for (ResponseState state : ResponseState.values()) {
            if (state.getCode() == code) {
                return state.getMessage();
            }
        }
        return null;
    }
}
