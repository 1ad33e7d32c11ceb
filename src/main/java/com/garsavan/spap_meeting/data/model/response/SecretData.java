/*
 * Holds an enterprise id, name and secret string, with long create and expire times.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

/**
 * Description：企业秘钥
 */

public class SecretData extends BaseData {
    public long createTime;
    public long expireTime;
    public String eid;
    public String ename;
    public String secret;
}
