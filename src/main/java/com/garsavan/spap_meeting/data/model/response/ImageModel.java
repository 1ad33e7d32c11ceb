/*
 * Wraps a single String url, which is null until assigned.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

public class ImageModel extends BaseData {
    public String url;
}
