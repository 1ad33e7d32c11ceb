/*
 * Wraps a single ContactData under the field contacts, not a list.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

public class ContactAddData extends BaseData {

    public ContactData contacts;

}
