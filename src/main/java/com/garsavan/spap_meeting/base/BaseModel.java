package com.garsavan.spap_meeting.base;

import java.io.Serializable;

/**
 * describe: 网络数据Bean基类。
 */
public interface BaseModel extends Serializable {
}
