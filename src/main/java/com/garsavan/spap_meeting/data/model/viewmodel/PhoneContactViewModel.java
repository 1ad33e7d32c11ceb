/*
 * Serializable index-bar item for a phone-book contact, holding its phone and email lists and
 * choosing a display target from them.
 */
package com.garsavan.spap_meeting.data.model.viewmodel;

import android.text.TextUtils;

import com.garsavan.meeting.lib_common.widget.indexbar.bean.BaseIndexPinyinBean;

import java.io.Serializable;
import java.util.List;

/**
 * 手机联系人viewModel
 */

public class PhoneContactViewModel extends BaseIndexPinyinBean implements Serializable{
    public long uid;
    public String contactName;
    public String name;
    public List<String> phones;
    public List<String> emails;
    public String face;
    public int type;
    public boolean status = false;
    public boolean isSelected = true;
    public boolean isRegister;//手机号已注册

    /**
     * The hash comes only from phones, so objects whose phone lists are equal in the same order
     * share a hash; null phones gives 0.
     */
    @Override
    public int hashCode() {
        if(phones != null) {
            return phones.hashCode();
        }

        return 0;
    }

    /**
     * Falls back from contactName to name to the first phone, then to ""; e.g. both names empty
     * and phones ["5"] gives "5".
     */
    @Override
    public String getTarget() {
        if(TextUtils.isEmpty(contactName)) {
            if(TextUtils.isEmpty(name)) {
                return (phones != null && !phones.isEmpty()) ? phones.get(0) : "";
            }
            return name;
        }
        return contactName;
    }
}
