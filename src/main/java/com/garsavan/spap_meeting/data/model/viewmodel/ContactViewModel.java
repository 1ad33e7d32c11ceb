/*
 * Contact list item that carries public fields and derives its pinyin-index target from the best
 * name it has.
 */
package com.garsavan.spap_meeting.data.model.viewmodel;

import android.text.TextUtils;

import com.garsavan.meeting.lib_common.widget.indexbar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

public class ContactViewModel extends BaseIndexPinyinBean implements Serializable {
    public long uid;
    public String name;
    public String remark;
    public String mobile;
    public String face;
    public long cid;
    public int sex;
    public String tag;
    public String company;
    public boolean status = false;
    public boolean isSelected = true;

    /**
     * Falls back from remark to name to mobile, using TextUtils.isEmpty so null and "" both count
     * as missing; e.g. remark "" and name null returns mobile, which may itself be null.
     */
    @Override
    public String getTarget() {
        if(TextUtils.isEmpty(remark)) {
            if(TextUtils.isEmpty(name)) {
                return mobile;
            }
            return name;
        }
        return remark;
    }
}
