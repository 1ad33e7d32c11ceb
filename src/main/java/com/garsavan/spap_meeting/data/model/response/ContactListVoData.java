/*
 * A page of contacts; total is a separate count and is not derived from contactsList.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

import java.util.List;

public class ContactListVoData extends BaseData{

    public List<ContactData> contactsList;
    public int total;
}
