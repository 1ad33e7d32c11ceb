/*
 * Reports a conference resource lookup with a success flag, an error code and the resource.
 */
package com.qualelia.core.callback;

import com.qualelia.core.entity.ConferenceResource;

public interface ConferenceResourceCallback {
    void onConferenceResource(boolean success, String errorCode, ConferenceResource resource);
}
