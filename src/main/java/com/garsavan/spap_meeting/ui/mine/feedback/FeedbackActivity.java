/*
 * Collects a feedback text, an optional contact that must be a phone number or email, and up to
 * six local images, then sends them through FeedbackPresenter. The image grid is driven by
 * mImagePaths, which holds the chosen file paths plus a trailing ADD marker while fewer than six
 * are chosen; the adapter draws that marker as the add tile. Text watchers keep mContent and
 * mContact current. On submit, the form is checked and the images are compressed and uploaded. The
 * presenter then calls uploadSuccess, which sends the feedback, and feedbackSuccess closes the
 * screen.
 */
package com.garsavan.spap_meeting.ui.mine.feedback;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsavan.meeting.lib_common.ImagePicker;
import com.garsavan.meeting.lib_common.utils.BitmapUtil;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.sp.ConfigSP;
import com.garsavan.spap_meeting.utils.DateUtil;
import com.garsavan.spap_meeting.utils.FileUtil;
import com.garsavan.spap_meeting.utils.RegexUtil;
import com.garsavan.spap_meeting.utils.RxPermissionUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;
import com.garsavan.spap_meeting.widget.GlideLoader;
import com.garsavan.spap_meeting.widget.GlideSimpleLoader;
import com.garsavan.spap_meeting.widget.SimpleTextWatcher;
import com.garsavan.spap_meeting.widget.imageWatcher.ImageWatcher;
import com.garsavan.spap_meeting.widget.imageWatcher.ImageWatcherHelper;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class FeedbackActivity extends BaseActivity<FeedbackPresenter> implements FeedbackContract.View {
    /**
     * Request code passed to the image picker and matched again in onActivityResult.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 1;
    /**
     * The adapter compares against the literal "ADD", so this value and the adapter's string must
     * stay equal.
     */
    private static final String ADD = "ADD";//添加图片项

    @BindView(R.id.content_et)
    public EditText mContentEt;
    @BindView(R.id.contact_et)
    public EditText mContactEt;
    @BindView(R.id.recycler_view)
    public RecyclerView mRv;
    @BindView(R.id.submit_tv)
    public TextView mSubmitTv;
    @BindView(R.id.count_tv)
    public TextView mCountTv;
    @BindView(R.id.title_tv)
    public TextView mTitleTv;

    /**
     * Built on the first selectImage call and reused for every later pick.
     */
    private ImagePicker mImagePicker;
    private FeedbackAdapter mAdapter;
    /**
     * Created in onActivityResult and used only when an image tile is tapped.
     */
    private ImageWatcherHelper iwHelper;
    private CustomLoadingDialog mLoadingDialog;

    /**
     * Kept in step with the edit texts by the watchers; submit reads these fields, not the views.
     */
    private String mContent = "";
    private String mContact = "";
    /**
     * Server URLs from the upload step, passed on to the feedback request.
     */
    private List<String> mUrlList = new ArrayList<>();//已上传
    /**
     * Chosen local paths, followed by the ADD marker while there are fewer than six.
     */
    private ArrayList<String> mImagePaths = new ArrayList<>();//待上传，最多6张图片

    @Override
    protected FeedbackPresenter createPresenter() {
        // The activity serves as both the Context and the View of the presenter.
        return new FeedbackPresenter(this, this);
    }
    /**
     * 初始化加载View
     */
    private void initLoadingView() {
        mLoadingDialog = new CustomLoadingDialog(this);
        // Tapping outside does not close the dialog while a request is running.
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        super.initView();
        initLoadingView();
        // Three columns, so six images fill two rows.
        mRv.setLayoutManager(new GridLayoutManager(this, 3));
        // Starts empty; initData supplies the first list.
        mAdapter = new FeedbackAdapter(R.layout.item_feedback_image, null);
        mRv.setAdapter(mAdapter);

        mTitleTv.setText("意见反馈");
        mSubmitTv.setText("提交");
        // Counter starts at zero characters, formatted by the string resource.
        mCountTv.setText(getString(R.string.feedback_count, 0));
    }

    @Override
    protected void initData() {
        super.initData();
        // A fresh screen shows only the add tile.
        mImagePaths.add(ADD);
        // Cached tile views are dropped before rebinding, so positions match the new list.
        mAdapter.clearImage();
        mAdapter.refreshDataList(mImagePaths);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mContactEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Stored as typed; it is checked only in submit.
                mContact = s.toString();
            }
        });
        mContentEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Holds the text as it was before the edit, for the length check below.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = mContentEt.getSelectionStart();
                editEnd = mContentEt.getSelectionEnd();
                mContent = mContentEt.getText().toString();
                // Past 300 characters, the range from one before the cursor to the selection end
                // is deleted. For example, with the cursor at 301 and no selection, delete(300,
                // 301) removes the character just typed.
                if (temp.length() > 300) {
                    mContent = s.delete(editStart - 1, editEnd).toString();
                    // setText runs this watcher again with the trimmed text; the cursor is then
                    // moved to the end.
                    mContentEt.setText(mContent);
                    mContentEt.setSelection(mContent.length());
                }
                // The counter shows the length after any trimming.
                mCountTv.setText(getString(R.string.feedback_count, mContent.length()));
            }
        });
        mSubmitTv.setOnClickListener(view -> submit());

        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View convertView, BaseRecyclerViewHolder holder, int position) {
                if (mAdapter.getData(position).equals(ADD)) {//点击添加图片项
                    // The picker opens only when storage permission is granted; a denial does
                    // nothing.
                    RxPermissionUtil.requestStoragePermission(FeedbackActivity.this).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                selectImage();
                            }
                        }
                    });
                } else {//点击图片项
                    // Only real images become URIs. Because the marker is always last, grid
                    // positions line up with indices in this list.
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (String url : mImagePaths) {
                        if (!url.equals(ADD)) {
                            uris.add(FileUtil.getFileUri(FeedbackActivity.this, new File(url)));
                        }
                    }
                    iwHelper.show(position, mAdapter.getImageGroupList(), uris);
                }
            }

            @Override
            public boolean onItemLongClick(View convertView, BaseRecyclerViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void selectImage() {
        // The configuration is fixed the first time; later calls reuse the same picker.
        if (mImagePicker == null) {
            mImagePicker = ImagePicker.getInstance()
                    .setTitle("相机交卷")
                    .showCamera(false)
                    .showImage(true)
                    .showVideo(false)
                    .setMaxCount(6)
                    .setSingleType(true)
                    .setImagePaths(mImagePaths)
                    .setImageLoader(new GlideLoader());
        }
        mImagePicker.start(this, REQUEST_SELECT_IMAGES_CODE);
    }

    /**
     * 返回
     */
    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    /**
     * 提交
     */
    public void submit() {
        // Content is required. A contact may be left blank, but if given it must pass the phone or
        // email check.
        if (TextUtils.isEmpty(mContent)) {
            ToastUtil.showToast(this, "请填写反馈信息");
            return;
        } else if (!TextUtils.isEmpty(mContact)) {
            if (!RegexUtil.checkMobile(mContact) && !RegexUtil.checkEmail(mContact)) {
                ToastUtil.showToast(this, "请输入正确的手机号或邮箱");
                return;
            }
        }
        // The ADD marker is skipped. Each image is compressed into the thumb folder under a name
        // built from the current millisecond and the image's index.
        List<String> compressPathList = new ArrayList<>();
        for (String url : mImagePaths) {
            if (!url.equals(ADD)) {//去掉添加图片标识项
                // Example: two images compressed in the same millisecond T become T_0.jpg and
                // T_1.jpg, because the index is the list size before each add.
                compressPathList.add(BitmapUtil.compressImage(url, ConfigSP.getThumbPath() + "/" + DateUtil.getCurrentTimeMillis() + "_" + compressPathList.size() + ".jpg"));
            }
        }
        // With images, feedback is sent later from uploadSuccess. Without images, it is sent now
        // with mUrlList, which is emptied first.
        if (!compressPathList.isEmpty()) {
            // After each successful upload, the presenter deletes that compressed file.
            mPresenter.uploadImage(compressPathList);
        } else {//直接无图片反馈
            mUrlList = new ArrayList<>();
            mPresenter.feedback(mContent, mContact, mUrlList);
        }
    }

    @Override
    public void uploadSuccess(List<String> urlList) {
        // Replaces the list with the server URLs, then sends the feedback with the current text
        // and contact.
        mUrlList = urlList;
        mPresenter.feedback(mContent, mContact, mUrlList);
    }

    @Override
    public void feedbackSuccess() {
        ToastUtil.showToast(this, "反馈提交成功");
        // The screen closes only after the server accepts the feedback.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or any other request code leaves the current selection as it is.
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == RESULT_OK) {
            // The picker returns the full selection under "selectItems", which replaces the old
            // list.
            ArrayList<String> selectItems = data.getStringArrayListExtra("selectItems");
            mImagePaths.clear();
            mImagePaths.addAll(selectItems);
            // The add tile comes back only while fewer than six images are chosen, so a full grid
            // has none.
            if (mImagePaths.size() < 6)
                mImagePaths.add(ADD);
            mAdapter.clearImage();
            mAdapter.refreshDataList(mImagePaths);
        }
        // The image viewer helper is rebuilt after every result, including a cancel. Its
        // long-press and state listeners are empty.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(22)
                .setErrorImageRes(R.mipmap.icon_image_default)
                .setOnPictureLongPressListener((view, uri, position) -> {
                })
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {

                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int state) {

                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int state) {

                    }

                });
    }

    @Override
    public void showLoading() {
        // Guards against showing the dialog twice or on a destroyed activity.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !isDestroyed()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isDestroyed()) {
            // hide keeps the dialog object, so the next showLoading can reuse it.
            mLoadingDialog.hide();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the back press, so any dialog still showing is closed.
        hideLoading();
    }

    @Override
    public void onError(String msg, int code) {
        super.onError(msg, code);
        // Shows the message as a toast after the base class handles the error.
        ToastUtil.showToast(this, msg);
    }
}
