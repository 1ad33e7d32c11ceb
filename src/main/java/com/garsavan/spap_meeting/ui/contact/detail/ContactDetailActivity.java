/*
 * Shows one stored contact, loaded through ContactDetailPresenter by the cid taken from the
 * intent, and offers starting a meeting, editing the remark and deleting. Results arrive in
 * onSuccess, which fills the views, keeps the model in mDate and starts a background sync unless
 * the load came from a sync event. Deleting first lays a blurred, fading snapshot of the screen
 * under a dialog, and only the dialog's delete choice calls the presenter. onDeleteSuccess
 * broadcasts the removal and closes. An error for a cancelled account removes the local record and
 * closes once the notice is confirmed.
 */
package com.garsavan.spap_meeting.ui.contact.detail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnNextSubscriber;
import com.garsavan.meeting.lib_common.utils.TextDrawableUtils;
import com.garsavan.meeting.module_service.BookMemberBean;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.api.ResponseState;
import com.garsavan.spap_meeting.data.model.viewmodel.ContactViewModel;
import com.garsavan.spap_meeting.event.EventMsg;
import com.garsavan.spap_meeting.manager.ContactManager;
import com.garsavan.spap_meeting.sync.SyncDataTask;
import com.garsavan.spap_meeting.utils.ComponentUtils;
import com.garsavan.spap_meeting.utils.DialogUtils;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.bottomPopupDialog.DeleteContactDialog;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

public class ContactDetailActivity extends BaseActivity<ContactDetailPresenter> implements ContactDetailContract.View {

    /**
     * Message sent to mHandler when the fade-out ends; it hides the blur overlay.
     */
    private static final int MSG_BLUR = 0;

    @BindView(R.id.submit_tv)
    public TextView mSubmitTv;
    @BindView(R.id.more_iv)
    public ImageView mMoreIv;
    @BindView(R.id.avatar_iv)
    public ImageView mAvatarIv;
    @BindView(R.id.remark_name_tv)
    public TextView mRemarkNameTv;
    @BindView(R.id.remark_tv)
    public TextView mRemarkTv;
    @BindView(R.id.nick_name_tv)
    public TextView mNickNameTv;
    @BindView(R.id.mobile_tv)
    public TextView mMobileTv;
    @BindView(R.id.sex_tv)
    public TextView mSexTv;
    @BindView(R.id.company_tv)
    public TextView mCompanyTv;

    @BindView(R.id.dialog_bg_iv)
    public ImageView mDialogBgIv;

    /**
     * Contact id injected from the intent extra "cid" and loaded by initData.
     */
    @Autowired
    public long cid;

    /**
     * Set once a sync event arrives, so the reload it triggers does not start another sync from
     * onSuccess.
     */
    private boolean isSync;
    /**
     * Full screenshot size, recorded by captureScreen so handleBlur can scale the quarter-size
     * blur back up.
     */
    private int originalW;
    private int originalH;
    /**
     * Created in initView; it receives MSG_BLUR from the fade-out thread.
     */
    private Handler mHandler;

    /**
     * Null until the first onSuccess. remark(), createConference and the remark update event all read it,
     * so they rely on the contact having loaded.
     */
    private ContactViewModel mDate;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_contact_detail;
    }

    @Override
    protected ContactDetailPresenter createPresenter() {
        return new ContactDetailPresenter(this, this);
    }

    /**
     * A remark update writes the text into mDate and both remark views. An empty remark shows the
     * name and the not-set placeholder.
     */
    @Override
    protected void onMessageEvent(EventMsg msg) {
        if (msg == null) return;
        if (msg.getFlag().equals("event_sync_contact")) {
            isSync = true;
            getData();
        } else if (msg.getFlag().equals("event_update_remark")) {
            mDate.remark = msg.getMsgData().toString();
            mRemarkNameTv.setText(TextUtils.isEmpty(msg.getMsgData().toString()) ? mDate.name : msg.getMsgData().toString());
            mRemarkTv.setText(TextUtils.isEmpty(msg.getMsgData().toString()) ? "未设置" : msg.getMsgData().toString());
        }
    }

    @Override
    protected void initView() {
        super.initView();

        mSubmitTv.setText("发起会议");
        // Reacts only to MSG_BLUR and ignores every other what value.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_BLUR) {
                    mDialogBgIv.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSubmitTv.setOnClickListener(view -> createConference(view));
        mMoreIv.setOnClickListener(v -> {
            // The popup opens at the bottom start of the more icon, shifted right by 80% of its
            // width (e.g. 40 px for a 50 px icon). Outside touches are not intercepted. The delete
            // entry opens showDialog, and each entry dismisses the popup after its click.
            QuickPopupBuilder.with(this)
                    .contentView(R.layout.popup_contact_detail)
                    .config(new QuickPopupConfig()
                            .gravity(Gravity.BOTTOM | Gravity.START)
                            .offsetX((int) (0.80f * v.getWidth()))
                            .backgroundColor(android.graphics.Color.TRANSPARENT)
                            .allowInterceptTouchEvent(false)
                            .withClick(R.id.remark_tv, view -> {
                            }, true)
                            .withClick(R.id.delete_tv, view -> showDialog(), true))
                    .show(v);
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    @OnClick(R.id.remark_ll)
    public void remark() {
        Navigator.toUpdateName(cid, 2, TextUtils.isEmpty(mDate.remark) ? "" : mDate.remark);
    }

    private void getData() {
        mPresenter.getContact(cid);
    }

    /**
     * Destroying the old cache before enabling it makes getDrawingCache render the current screen.
     * It records the full size and returns a quarter-size copy, e.g. 1080x1920 becomes 270x480,
     * which keeps the blur cheap.
     */
    private Bitmap captureScreen(Activity activity) {

        View view = activity.getWindow().getDecorView();

        view.destroyDrawingCache();

        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        //原图
        Bitmap decorViewBitmap = activity.getWindow().getDecorView().getDrawingCache();

        originalW = decorViewBitmap.getWidth();
        originalH = decorViewBitmap.getHeight();

        //缩放后
        return Bitmap.createScaledBitmap(decorViewBitmap, originalW / 4, originalH / 4, false);
    }

    /**
     * Blurs the small screenshot and stretches it back to full size, which softens it further. It
     * then shows the result over the screen and fades it in from alpha 0.
     */
    private void handleBlur() {
        Bitmap bmp = captureScreen(this);
        bmp = blur(bmp);
        //缩放回原大小
        bmp = Bitmap.createScaledBitmap(bmp, originalW, originalH, false);
        //蒙版效果
        mDialogBgIv.setImageBitmap(bmp);
        mDialogBgIv.setVisibility(View.VISIBLE);

        asyncRefresh(true);
    }

    //在子线程中修改透明度
    private void asyncRefresh(boolean isDisplay) {
        // The fade-in posts alpha 0, 5, …, 255 in 52 steps. The fade-out posts 255 down to 0, also
        // in 52 steps, since 255 is a multiple of 5. Then it sends MSG_BLUR. mHandler and
        // runOnUiThread both queue on the main looper, so the hide runs after the last alpha step.
        if (isDisplay) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 256; i += 5) {
                        refreshUI(i);
                    }
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 255; i >= 0; i -= 5) {
                        refreshUI(i);
                    }
                    mHandler.sendEmptyMessage(MSG_BLUR);
                }
            }).start();
        }
    }

    //修改透明度
    private void refreshUI(final int alpha) {
        // setImageAlpha must run on the main thread, so each step is posted there. The loops have
        // no delay, so the steps arrive as fast as the thread can post them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogBgIv.setImageAlpha(alpha);
            }
        });
    }

    private void hideBlur() {
        // Starts the fade-out thread, then hints the runtime to collect the screenshot bitmaps.
        asyncRefresh(false);
        System.gc();
    }

    /**
     * Blurs the small bitmap with ScriptIntrinsicBlur at radius 10 (the intrinsic allows up to
     * 25), writing the result into a copy. Element.U8_4 matches four-byte ARGB pixels. The
     * RenderScript context is created and destroyed on each call.
     */
    private Bitmap blur(Bitmap sentBitmap) {
        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(sentBitmap);
        final RenderScript rs = RenderScript.create(ContactDetailActivity.this);
        final Allocation input = Allocation.createFromBitmap(rs, sentBitmap);
        final Allocation output = Allocation.createFromBitmap(rs, bitmap);
        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setRadius(10f);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(bitmap);
        rs.destroy();
        return bitmap;
    }

    private void showDialog() {
        // The blur is shown before the dialog so it sits underneath it. Both choices fade the blur
        // out, and only delete calls the presenter.
        handleBlur();
        DeleteContactDialog mDialog = new DeleteContactDialog(new DeleteContactDialog.DeleteContactOnClickListener() {
            @Override
            public void delete() {
                hideBlur();
                mPresenter.delete(cid);
            }

            @Override
            public void close() {
                hideBlur();
            }
        });
        // The dialog dims the blurred backdrop by half.
        mDialog.setDimAmount(0.5f);
        mDialog.show(getSupportFragmentManager());
    }

    /**
     * The title falls back from remark to name to mobile, e.g. with both remark and name empty it
     * shows the number. Sex 0 shows the not-set placeholder, 1 one label, and any other value the
     * other. Without a face URL the avatar becomes a text icon from the name, or the mobile, at
     * size 18.
     */
    @Override
    public void onSuccess(ContactViewModel data) {
        mDate = data;
        String remarkName = TextUtils.isEmpty(data.remark) ? (TextUtils.isEmpty(data.name) ? data.mobile : data.name) : data.remark;
        mNickNameTv.setText(data.name);
        mRemarkNameTv.setText(remarkName);
        mRemarkTv.setText(TextUtils.isEmpty(data.remark) ? "未设置" : data.remark);
        mCompanyTv.setText(TextUtils.isEmpty(data.company) ? "未设置" : data.company);
        mSexTv.setText(data.sex == 0 ? "未设置" : (data.sex == 1 ? "男" : "女"));
        mMobileTv.setText(data.mobile);

        if (TextUtils.isEmpty(data.face)) {
            TextDrawableUtils.setTextIcon(this, mAvatarIv, TextUtils.isEmpty(data.name) ? data.mobile : data.name, 18);
        } else {
            GlideUtil.loadCircleImage(this, data.face, mAvatarIv);
        }

        // Syncs only on loads that were not caused by a sync event, so sync, then event, then
        // reload does not loop.
        if (!isSync) {
            //同步本地数据
            SyncDataTask.getInstance().start("contact", cid);
        }
    }

    @Override
    public void onDeleteSuccess(long cid) {
        ToastUtil.showToast(this, "删除成功");

        EventBus.getDefault().post(new EventMsg("event_delete_contact", cid));

        finish();
    }

    @Override
    public void onError(String msg, int code) {
        // The local deletion runs in the background, and the list-sync event is posted only when
        // it emits. The notice dialog appears at once, and its button closes the screen.
        if (code == ResponseState.ContactCancellation.getCode()) {
            //删除本地联系人
            ContactManager.getInstance().deleteContactByLocal(cid)
                    .compose(RxSchedulers.io_main())
                    .subscribe(new OnNextSubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean o) {
                            EventBus.getDefault().post(new EventMsg("event_sync_contact_list"));
                        }
                    });
            DialogUtils.showDialog(this, "", "该联系人账号已注销", "知道了", () -> finish());
        } else {
            ToastUtil.showToast(this, msg);
        }
    }

    private void createConference(View v) {
        // Only the contact's mobile and name go to the meeting booking.
        BookMemberBean mBookMemberBean = new BookMemberBean();
        mBookMemberBean.mobile = mDate.mobile;
        mBookMemberBean.nickname = mDate.name;
        ComponentUtils.createConference(this, mBookMemberBean);
    }
}
