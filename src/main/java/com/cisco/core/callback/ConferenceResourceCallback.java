/*
 * Callback that receives a result flag, an error message and the conference resource together.
 */
package com.cisco.core.callback;

import com.cisco.core.entity.ConferenceResource;

public interface ConferenceResourceCallback {
    void onConferenceResource(boolean result, String errorMsg,ConferenceResource conferenceResource);
}
