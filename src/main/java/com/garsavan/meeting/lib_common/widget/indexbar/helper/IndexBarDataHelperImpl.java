package com.garsavan.meeting.lib_common.widget.indexbar.helper;

import android.icu.text.Transliterator;
import android.os.Build;

import com.garsavan.meeting.lib_common.widget.indexbar.bean.BaseIndexPinyinBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Gives each item the pinyin of its target and an index tag (the pinyin's first letter A..Z,
 * otherwise "#"), and sorts lists by them: A..Z first, then "#".
 */
public class IndexBarDataHelperImpl {

    public static final String OTHER_TAG = "#";

    /** Han characters to Latin letters without tone marks; available from API 29. */
    private static Transliterator sTransliterator;

    private static final Comparator<BaseIndexPinyinBean> COMPARATOR = new Comparator<BaseIndexPinyinBean>() {
        @Override
        public int compare(BaseIndexPinyinBean o1, BaseIndexPinyinBean o2) {
            boolean other1 = OTHER_TAG.equals(o1.getBaseIndexTag());
            boolean other2 = OTHER_TAG.equals(o2.getBaseIndexTag());
            if (other1 != other2) {
                return other1 ? 1 : -1;
            }
            return o1.getBaseIndexPinyin().compareTo(o2.getBaseIndexPinyin());
        }
    };

    /**
     * Fills pinyin and tag of every item, then sorts the list in place.
     */
    public void sortSourceData(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        convert(datas);
        Collections.sort(datas, COMPARATOR);
    }

    /**
     * Fills pinyin and tag of every item without changing the order.
     */
    public void convert(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return;
        }
        for (BaseIndexPinyinBean bean : datas) {
            if (bean == null) {
                continue;
            }
            String pinyin = toPinyin(bean.getTarget());
            bean.setBaseIndexPinyin(pinyin);
            char first = pinyin.isEmpty() ? ' ' : pinyin.charAt(0);
            bean.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHER_TAG);
        }
    }

    /**
     * Upper-case pinyin of the text, e.g. "张三" gives "ZHANG SAN". Below API 29 Chinese text is
     * left as it is, so it falls under "#".
     */
    private static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        String latin = text.trim();
        Transliterator transliterator = getTransliterator();
        if (transliterator != null) {
            synchronized (transliterator) {
                latin = transliterator.transliterate(latin);
            }
        }
        return latin.toUpperCase(Locale.US);
    }

    private static synchronized Transliterator getTransliterator() {
        if (sTransliterator == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return sTransliterator;
    }
}
