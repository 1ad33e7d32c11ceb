/*
 * Callback that receives conference records with a result code, or a failure message.
 */
package com.cisco.core.callback;

import com.cisco.core.entity.ConferenceRecord;

import java.util.List;

public interface ConferenceRecordCallback {

    void onSucess(List<ConferenceRecord> conferenceRecords, int resultCode);

    void onFailed(String msg);
}
