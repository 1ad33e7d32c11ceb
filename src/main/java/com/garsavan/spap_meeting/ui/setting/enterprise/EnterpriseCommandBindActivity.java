/*
 * Screen for binding or unbinding an enterprise meeting code. The launch extras (code, enterprise
 * name and expiry time) decide the mode in initView: with both code and name present, it opens in
 * unbind mode with the code locked; otherwise it opens in bind mode with an editable field. While
 * the user types, codes of eight or more characters are looked up to show the enterprise name.
 * Submit sends the code and the mode to the presenter's bind().
 */
package com.garsavan.spap_meeting.ui.setting.enterprise;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;
import com.garsavan.spap_meeting.widget.SimpleTextWatcher;

@Route(path = "/ui/setting/enterprise/EnterpriseCommandBindActivity")
public class EnterpriseCommandBindActivity extends BaseActivity<EnterpriseCommandBindPresenter>
    implements EnterpriseCommandBindContract.View {

    @BindView(R.id.title_tv)
    public TextView mTitleTv;

    @BindView(R.id.submit_tv)
    public TextView mSubmitTv;

    @BindView(R.id.time_tv)
    public TextView mTimeTv;

    @BindView(R.id.secret_et)
    public EditText mSecretEt;

    @BindView(R.id.enterprise_tv)
    public TextView mEnterpriseTv;

    @BindView(R.id.close_iv)
    public ImageView mCloseIv;

    @Autowired
    public String mSecretCode;

    @Autowired
    public String mEnterpriseName;

    @Autowired
    public String mTime;

    /**
     * Mode codes sent to the presenter's bind() and echoed back in bindSuccess: 2 binds and 1
     * unbinds.
     */
    private static int BIND = 2;
    private static int UNBIND = 1;

    private int mType = BIND;
    private CustomLoadingDialog mLoadingDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_enterprise_command_bind;
    }

    @Override
    protected EnterpriseCommandBindPresenter createPresenter() {
        return new EnterpriseCommandBindPresenter(this, this);
    }

    private void initLoadingView() {
        mLoadingDialog = new CustomLoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();
        initLoadingView();
        mTitleTv.setText("企业会议口令");
        mSubmitTv.setText("绑定");
        // Unbind mode needs both the code and the name to be non-empty; mTime is not checked and
        // is formatted into the expire_time string as it is.
        if (!TextUtils.isEmpty(mSecretCode) && !TextUtils.isEmpty(mEnterpriseName)) {
            mType = UNBIND;
            mSecretEt.setText(mSecretCode);
            mEnterpriseTv.setText(mEnterpriseName);
            mSecretEt.setEnabled(false);
            mSubmitTv.setText("解绑");
            mTimeTv.setText(getString(R.string.expire_time, mTime));
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSecretEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mSecretCode = s.toString();
                // The close icon is toggled only while the field is editable, so in unbind mode it
                // keeps whatever visibility it already had.
                if (mSecretEt.isEnabled()){
                    mCloseIv.setVisibility(TextUtils.isEmpty(mSecretCode)?View.GONE:View.VISIBLE);
                }

                // Every change at eight or more characters triggers a lookup; for example, typing
                // a ninth character queries again with all nine.
                if (mSecretCode.length() >= 8) {
                    mPresenter.queryEnterpriseBySecret(mSecretCode);
                }
            }
        });

        mSubmitTv.setOnClickListener(view -> {
            // mSecretCode holds either the launch extra or the last typed text, so this empty
            // check covers both paths.
            if (TextUtils.isEmpty(mSecretCode)){
                ToastUtil.showToast(this,"请输入企业会议口令");
            }else {
                mPresenter.bind(mSecretCode, mType);
            }
        });

        // Clearing the text runs the watcher, which stores an empty code and hides this icon
        // again.
        mCloseIv.setOnClickListener(view -> mSecretEt.setText(""));
    }

    @Override
    public void onError(String msg, int errorCode) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showLoading() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            // Dialog calls are skipped once the activity is destroyed, a state that late presenter
            // callbacks can reach.
            if (!isDestroyed()) {
                mLoadingDialog.show();
            }
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            if (!isDestroyed()) {
                mLoadingDialog.hide();
            }
        }
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    @Override
    public void getEnterpriseSuccess(String ename, String secret) {
    }

    @Override
    public void querySuccess(String enterpriseName) {
        mEnterpriseTv.setText(enterpriseName);
    }

    @Override
    public void bindSuccess(int type) {
        // type is the value that was passed to bind(), so the message matches the mode the user
        // submitted; the screen closes in either case.
        if (type == BIND) {
            ToastUtil.showToast(this, "绑定成功");
        } else if (type == UNBIND) {
            ToastUtil.showToast(this, "解绑成功");
        }

        finish();
    }

    @Override
    public void queryError(String msg, int errorCode) {
        mEnterpriseTv.setText("");
        ToastUtil.showToast(this, msg);
    }
}
