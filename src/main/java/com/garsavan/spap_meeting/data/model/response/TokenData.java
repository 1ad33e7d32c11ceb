/*
 * The boxed Integer fields may be null, and unboxing a null expires or scoped throws
 * NullPointerException.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

/**
 * Description：会议Token
 */

public class TokenData extends BaseData {
    public Integer expires;
    public Integer scoped;
    public String token;
}
