/*
 * Callback for a participant being selected or removed, identified by a tag string.
 */
package com.garsavan.spap_meeting.listener;

/**
 * @Description: 参会成员
 */
public interface OnParticipantListener {
    void select(String tag);

    void remove(String tag);
}
