/*
 * Serializable holder of a public int code and String desc.
 */
package com.garsavan.spap_meeting.base;

import java.io.Serializable;

public class BaseData implements Serializable {

    public int code;
    public String desc;
}
