package com.garsavan.meeting_conference.ui.join;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//过滤EditText文本框中的emoji表情的类
public class FilterEmojiTextWatcher implements TextWatcher {
    private Context mContext;

    public FilterEmojiTextWatcher(Context context) {
        mContext = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    //当EditText框中输入文字时，会调用该方法，利用正则表达式过滤掉文字中的表情
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only checks when the edit adds characters (count > before). The checked slice is the
        // part of the new text beyond the replaced length; replacing 1 char with 3 checks only the
        // last 2.
        if (count - before >= 1) {
            if (isEmoji(s.subSequence(start + before, start + count).toString())){
                Toast.makeText(mContext, "不支持emoji表情", Toast.LENGTH_SHORT).show();
                ((SpannableStringBuilder) s).delete(start + before, start + count);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private boolean isEmoji(String message) {
        // A single match anywhere rejects the whole checked slice. Matches supplementary-plane
        // surrogate pairs, U+2100–U+2BFF, the emoji chars U+3030, U+303D, U+3297 and U+3299,
        // an ASCII char followed by a U+20D0–U+20FF mark, and the chars U+00A9 and U+00AE.
        String reg = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2100-\u2bff]|[\u3030\u303d\u3297\u3299]|[0-\u007f][\u20d0-\u20ff]|[\u00a9\u00ae]";

        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(message);
        return m.find();
    }
}
