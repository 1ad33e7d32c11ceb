/*
 * Delivers a page of conference records with a count on success, or a failure message.
 */
package com.qualelia.core.callback;

import com.qualelia.core.entity.ConferenceRecord;

import java.util.List;

public interface ConferenceRecordCallback {
    void onSucess(List<ConferenceRecord> records,int count);
    void onFailed(String msg);
}
