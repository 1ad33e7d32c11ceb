/*
 * A phone dial pad. Twelve KeyBoard models (digits 1 to 9 with letters, a clear key, 0 with "+",
 * and a delete key) are shown in a grid by KeyBoardAdapter, and each tap edits a text field that
 * the system keyboard cannot type into. A text watcher copies the field's text into mInputKey
 * after every setText, so the click handler always starts from what is on screen. While typing,
 * digits are grouped as "xxx xxxx xxxx". After each tap, the clear and delete models get a label
 * only when the input is non-empty, and the adapter uses that label to show or hide those keys.
 */
package com.garsavan.spap_meeting.ui.call.call;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseFragment;
import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.data.model.viewmodel.KeyBoard;
import com.garsavan.spap_meeting.widget.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class CallFragment extends BaseFragment {
    public static int GRIDVIEW_ITEM = 538063958;
    @BindView(R.id.input_et)
    EditText mInputEt;
    @BindView(R.id.gv_keyboard)
    GridView gridView;

    private List<KeyBoard> valueList = new ArrayList<>();
    private KeyBoardAdapter mAdapter;

    /**
     * Mirror of the field's text, kept current by the watcher. It starts empty, so the first tap
     * sees length 0.
     */
    private String mInputKey = "";

    public CallFragment() {
    }

    public static CallFragment newInstance() {
        return new CallFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        // TYPE_NULL keeps the soft keyboard from opening, so input comes only from the grid.
        mInputEt.setInputType(InputType.TYPE_NULL);

        initValueList();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mInputEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                //用此变量记录文本框的数值
                mInputKey = s.toString();
            }
        });
    }

    /**
     * 初始化参数
     */
    private void initValueList() {

        // letter[i] belongs to key i + 1, so key 1 gets the empty entry and key 2 gets "ABC".
        String[] letter = {
                "",
                "ABC",
                "DEF",
                "GHI",
                "JKL",
                "MNO",
                "PQRS",
                "TUV",
                "WXYZ"};

        // 初始化按钮上应该显示的数字
        for (int i = 0; i < 12; i++) {
            KeyBoard model = new KeyBoard();
            // Positions 0 to 8 become keys 1 to 9, position 9 is clear, 10 is zero and 11 is
            // delete. Clear and delete start with an empty keyNum, so the adapter hides them until
            // something is typed.
            if (i < 9) {
                model.setKeyNum(String.valueOf(i + 1));
                model.setKeyLetter(letter[i]);
            } else if (i == 9) {
                model.setKeyNum("");
                model.setKeyLetter("");
                model.setType(KeyBoard.CLEAN);
            } else if (i == 10) {
                model.setKeyNum(String.valueOf(0));
                model.setKeyLetter("+");
            } else {
                model.setKeyNum("");
                model.setKeyLetter("");
                model.setType(KeyBoard.DELETE);
            }
            valueList.add(model);
        }

        mAdapter = new KeyBoardAdapter(getActivity(), valueList);
        gridView.setAdapter(mAdapter);

        //gridView点击监听器
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            String value = "";
            //首先得到用户点击item项的值
            if (valueList.get(position).getType() == KeyBoard.CLEAN) {
                //点击清空按钮
                mInputEt.setText("");
            } else if (valueList.get(position).getType() == KeyBoard.DELETE) {
                //点击删除按钮
                if (mInputKey.length() > 1) {
                    //如果文本框内容长度大于1
                    String s = mInputKey.substring(mInputKey.length() - 2);
                    // For "138 1234" the last two characters are "34", so one character is cut,
                    // giving "138 123". For "138 1" the last two are " 1", so the digit and its
                    // space go together, giving "138".
                    String deleted;
                    //取字符串的后两位
                    if (s.contains(" ")) {
                        //如果后两位中有空格，连同空格一起删除
                        deleted = mInputKey.substring(0, mInputKey.length() - 2);
                    } else {
                        //如果后两位中没有空格
                        deleted = mInputKey.substring(0, mInputKey.length() - 1);
                    }
                    // Text that still has spaces, or has 3 or fewer characters, or has 12 or more,
                    // is shown as cut. Text with 4 to 11 characters and no spaces gets its
                    // grouping back. For example, 12 unspaced digits minus one leaves 11, and
                    // spaces are inserted at 7 and then 3, giving "138 1234 5678".
                    if (mInputKey.contains(" ") || deleted.length() <= 3 || deleted.length() >= 12) {
                        mInputEt.setText(deleted);
                    } else {
                        StringBuffer stringBuffer = new StringBuffer(deleted);
                        // The space at 7 goes in first, because inserting at 3 first would shift
                        // the later position.
                        if (deleted.length() == 11) {
                            stringBuffer.insert(7, " ");
                        }
                        stringBuffer.insert(3, " ");
                        mInputEt.setText(stringBuffer.toString());
                    }
                } else {
                    //如果文本框内容长度不大于1，直接清空
                    mInputEt.setText("");
                }
            } else {
                //点击数字按钮
                if (mInputKey.length() == 3 || mInputKey.length()==8){
                   // A space is added before the 4th and 9th characters, so "138" plus "1" becomes
                   // "138 1".
                   mInputKey += " ";
                }
                mInputKey += valueList.get(position).getKeyNum();

                //将点击的数字赋值给value
                value = mInputKey;
                // Eleven digits plus two spaces make 13 characters. A 12th digit makes 14, so the
                // spaces are dropped and "138123456789" is shown.
                if (mInputKey.length()>13){
                    value = mInputKey.replaceAll(" ", "");
                }
                //将得到的数值设置给输入框中
                mInputEt.setText(value);
            }

            //根据输入框是否为空来决定下面两个按钮的状态
            KeyBoard clearKeyModel = valueList.get(9);
            // Positions 9 and 11 are fixed by initValueList as the clear and delete keys.
            KeyBoard deleteKeyModel = valueList.get(11);

            //如果文本框内容不为空，则显示清空、删除按钮
            clearKeyModel.setKeyNum(TextUtils.isEmpty(mInputKey) ? "" : "清空");
            // mInputKey already holds the new text, because setText runs the watcher
            // synchronously. A non-empty label is what makes the adapter show these keys.
            deleteKeyModel.setKeyNum(TextUtils.isEmpty(mInputKey) ? "" : "delete");
            mAdapter.notifyDataSetChanged();

        });

    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter backs this screen.
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_call;
    }

    @OnClick(R.id.call_iv)
    public void call() {
    }

}
