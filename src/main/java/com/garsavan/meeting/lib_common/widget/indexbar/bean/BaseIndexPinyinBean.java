package com.garsavan.meeting.lib_common.widget.indexbar.bean;

/**
 * An item of an indexed list; getTarget is the text it is indexed by. The pinyin and the index
 * tag (A..Z or "#") are filled in by IndexBarDataHelperImpl.
 */
public abstract class BaseIndexPinyinBean {

    private String baseIndexPinyin;
    private String baseIndexTag;

    public abstract String getTarget();

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
