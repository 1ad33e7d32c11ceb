/*
 * Holds three String fields and the int andUpdate, all public and unset until assigned.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

public class EditionData extends BaseData {


    public String andDetail;
    public String andEditionNo;
    public String andUrl;
    public int andUpdate;
}
