/*
 * Lets the user view their avatar and replace it with a gallery pick or a camera shot, or save the
 * shown image to the device. The "more" button opens a three-item sheet, and each item asks for a
 * permission, then starts an activity for a result. onActivityResult checks and straightens the
 * picked image, then sends every source through a square crop. The crop result is uploaded through
 * the presenter. The presenter calls back onUploadSuccess, which starts the profile update, and
 * then onUpdateSuccess, which shows the new URL and deletes the cropped file.
 */
package com.garsavan.spap_meeting.ui.mine.head;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.chrisbanes.photoview.PhotoView;
import com.garsavan.meeting.lib_common.utils.TextDrawableUtils;
import com.garsavan.meeting.lib_common.utils.Utils;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.model.mapper.UserMapper;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;
import com.garsavan.spap_meeting.data.sp.ConfigSP;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.utils.FileUtil;
import com.garsavan.spap_meeting.utils.ImageUtil;
import com.garsavan.spap_meeting.utils.RxPermissionUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;
import com.garsavan.spap_meeting.widget.bottomPopupDialog.BottomPopupDialog;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MineHeadActivity extends BaseActivity<MineHeadPresenter> implements MineHeadContract.View {
    @BindView(R.id.mine_head_pv)
    public PhotoView mHeadPv;

    public static final int REQUEST_CODE_FROM_GALLERY = 0x12d;
    public static final int REQUEST_CODE_FROM_CAMERA = 0x12e;
    public static final int CROP_IMAGE_SIZE = 1024;
    private CustomLoadingDialog mLoadingDialog;

    /**
     * Limit of 5 * 1024 * 1024 = 5,242,880 bytes; a picked file is rejected only when its length
     * is greater than this, so exactly 5,242,880 bytes passes.
     */
    private static final long FILE_MAX_SIZE = 5 * 1024 * 1024;  //图片文件大小

    /**
     * Path of the last crop result, set before uploading and read in onUpdateSuccess to delete
     * that file.
     */
    private String imagePath;
    /**
     * Target file for the camera; it must be set before the camera result arrives, because the
     * camera case crops this file.
     */
    private File mCameraFile;
    private Uri mImageUri;
    /**
     * Built once when the activity is created, so every crop for a user writes to the same file
     * name and overwrites the previous crop.
     */
    private String imageName = UserSP.getInstance().getUserID() + "_head.jpg";

    /**
     * URL returned by the upload, kept so onUpdateSuccess can display it after the profile update
     * succeeds.
     */
    private String mUrl;

    @Override
    protected MineHeadPresenter createPresenter() {
        return new MineHeadPresenter(this, this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_head;
    }

    private void initLoadingView() {
        mLoadingDialog = new CustomLoadingDialog(this);
        // Touches outside the dialog do not close it, so the loading dialog stays up until
        // hideLoading is called.
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();

        initLoadingView();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();

        // Without stored user info, viewModel may be null, and then the avatar area is left as
        // laid out.
        UserViewModel viewModel = UserMapper.convertUserViewModel(UserSP.getInstance().getUserInfo());
        if (viewModel != null) {
            // With no avatar URL, the view is made square and shows the nickname as a text icon.
            // For example, if the first size entry is 1080, the side is 960 and the text size is
            // 96.
            if (TextUtils.isEmpty(viewModel.avatar)) {
                int[] pxSize = Utils.getScreenSize(MineHeadActivity.this);
                mHeadPv.getLayoutParams().width = pxSize[0] - 120;
                mHeadPv.getLayoutParams().height = pxSize[0] - 120;

                TextDrawableUtils.setTextIcon(this, mHeadPv, viewModel.nickname, (pxSize[0] - 120) / 10);
            } else {
                GlideUtil.loadHeadImageSize(this, viewModel.avatar, mHeadPv, Integer.MIN_VALUE, Integer.MIN_VALUE);
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        File file = new File(ConfigSP.getImagePath() + File.separator);
        if (!file.exists()) {
            file.mkdirs();
        }
        BitmapFactory.decodeFile(ConfigSP.getImagePath() + File.separator, options);

    }

    @OnClick(R.id.back_iv)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.more_iv)
    public void onMore() {
        showBottomSheet();
    }

    private void showBottomSheet() {
        // The click handler below picks actions by position, so the order of this list must match
        // indices 0, 1 and 2.
        List<String> list = new ArrayList<>();
        String selectFromGallery = getString(R.string.select_from_gallery);
        String takePhoto = getString(R.string.take_photo);
        String save_picture = getString(R.string.save_picture);
        list.add(selectFromGallery);
        list.add(takePhoto);
        list.add(save_picture);
        final BottomPopupDialog dialog = new BottomPopupDialog(this, list);
        dialog.showCancelBtn(true);
        dialog.show();
        dialog.setCancelable(true);
        dialog.setOnItemClickListener((view, i) -> {
            dialog.dismiss();
            //相册
            if (i == 0) {
                // If permission is denied, nothing happens and no message is shown; the same holds
                // for the camera branch.
                RxPermissionUtil.requestStoragePermission(this).subscribe(granted -> {
                    if (granted) {
                        selectImageFromLocal();
                    }
                });
                //拍照
            } else if (i == 1) {
                RxPermissionUtil.requestCameraAndAudioPermission(this).subscribe(aBoolean -> {
                    if (aBoolean) {
                        selectImageFromCamera();
                    }
                });
                //保存到本地
            } else if (i == 2) {
                saveToMobile();
            }
        });
        // Any dismissal, including the cancel button, only closes the sheet and starts no action.
        dialog.setOnDismissListener(dialogInterface -> dialogInterface.dismiss());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so backing out of the gallery, camera or crop
        // leaves the current avatar unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择图片
                case REQUEST_CODE_FROM_GALLERY:
                    if (data != null) {
                        Uri uri = data.getData();
                        // Try-with-resources closes the picked image's stream even when a check
                        // below returns early.
                        try (InputStream in = getContentResolver().openInputStream(uri)) {
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            int height = bitmap.getHeight();
                            int width = bitmap.getWidth();

                            File file = FileUtil.uriToFile(this, uri);
                            long length = file.length();
                            String fileExtension = FileUtil.getFileExtension(file);

                            // For example, a 299x800 PNG fails on height, and a 400x400 BMP fails
                            // on its extension; any failure shows the rule and stops before any
                            // crop.
                            if (height < 300 || width < 300
                                    || !(fileExtension.equals("jpg") || fileExtension.equals("jpeg") || fileExtension.equals("gif") || fileExtension.equals("png"))
                                    || length > FILE_MAX_SIZE) {
                                ToastUtil.showToast(MineHeadActivity.this, "照片尺寸需大于300*300像素大小不超过5MB，格式为JPG,JPEG,GIF或PNG");
                                return;
                            }
                            // The decoded bitmap is turned by the picked file's orientation tag,
                            // which the copy loses, then inserted as a new media entry, so cropping
                            // works on that copy, not on the picked file.
                            int degree = ImageUtil.readImageDegree(file.getPath());
                            if (degree != 0) {
                                bitmap = ImageUtil.rotateImage(bitmap, degree);
                            }
                            mImageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a read error, the stack trace is printed and the flow stops
                            // without cropping or uploading.
                            return;
                        }
                        //判断图片是否旋转，如果是旋转了则需要复原
                        String path = FileUtil.uriToFile(MineHeadActivity.this, mImageUri).getPath();
                        rotateImage(path);
                        //入参为原图的Uri地址
                        cropImage(mImageUri);
                    }
                    break;
                //拍摄图片
                case REQUEST_CODE_FROM_CAMERA:
                    //入参为拍摄照片的Uri地址
                    cropImage(Uri.fromFile(mCameraFile));
                    break;
                case Crop.REQUEST_CROP:
                    //裁剪后返回
                    imagePath = FileUtil.getPathFromUri(MineHeadActivity.this, Crop.getOutput(data));
                    // The crop output is straightened again so the uploaded file has no pending
                    // rotation, then its path goes to the presenter.
                    rotateImage(imagePath);
                    mPresenter.uploadFile(imagePath);
                    break;
            }
        }
    }

    /**
     * 从系统相册选取图片
     */
    public void selectImageFromLocal() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        // Grants the picker read and write access to the returned URI, so it can be opened with
        // the content resolver in onActivityResult.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        startActivityForResult(intent, REQUEST_CODE_FROM_GALLERY);
    }

    /**
     * 从系统相机拍摄图片
     */
    public void selectImageFromCamera() {
        // The file name uses the current time in milliseconds, so each shot gets a new file under
        // the configured image folder.
        mCameraFile = new File(ConfigSP.getImagePath(), System.currentTimeMillis() + ".jpg");
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The camera writes the full-size photo to this URI, so the result intent carries no
        // image, and onActivityResult relies on mCameraFile instead.
        cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, FileUtil.getFileUri(this, mCameraFile));
        startActivityForResult(cameraIntent, REQUEST_CODE_FROM_CAMERA);
    }

    /**
     * 裁剪图片方法实现
     */
    private void cropImage(Uri source) {
        // asSquare forces a 1:1 crop, and the result comes back to onActivityResult under
        // Crop.REQUEST_CROP.
        Uri destination = Uri.fromFile(new File(ConfigSP.getImagePath() + File.separator, imageName));
        Crop.of(source, destination)
                .asSquare()
                .start(this);
    }

    /**
     * 判断图片是否旋转，如果是旋转了则需要复原
     *
     * @param path
     */
    private void rotateImage(String path) {
        // A degree of 0 leaves the file untouched; any other value decodes the whole file, rotates
        // it and rewrites it in place.
        int degree = ImageUtil.readImageDegree(path);
        if (degree != 0) {
            Bitmap bm = BitmapFactory.decodeFile(path);
            Bitmap bitmap = ImageUtil.rotateImage(bm, degree);
            //把图片保存到sd卡
            ImageUtil.saveImage(mContext, path, bitmap, 100);
            bitmap.recycle();
        }
    }

    private void saveToMobile() {
        String path = ConfigSP.getImagePath() + System.currentTimeMillis() + ".jpeg";
        // Saves what the PhotoView currently shows, at quality 80, not the original file.
        ImageUtil.saveViewToGallery(this, mHeadPv, path, 80);
        ToastUtil.showToast(this, Toast.LENGTH_SHORT, "保存成功");
    }

    @Override
    public void onUploadSuccess(String mUrl) {
        this.mUrl = mUrl;
        // The loading dialog shown for the upload stays visible, because the presenter hides it
        // only after this update completes or fails.
        mPresenter.updateHead(mUrl);
    }

    @Override
    public void onUpdateSuccess() {
        GlideUtil.loadHeadImageSize(this, mUrl, mHeadPv, Integer.MIN_VALUE, Integer.MIN_VALUE);

        //删除缓存文件
        File file = new File(imagePath);
        if (file.exists() && file.isFile()) {
            file.delete();
        }

        ToastUtil.showToast(this, "上传成功");
    }

    @Override
    public void showLoading() {
        // The checks keep a dialog from being shown twice, or shown for a destroyed activity,
        // which Android does not allow.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !isDestroyed()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isDestroyed()) {
            mLoadingDialog.hide();
        }
    }


    @Override
    public void onError(String error, int type) {
        super.onError(error, type);
        // The base handling runs first, then the message is shown to the user as a toast.
        ToastUtil.showToast(this, error);
    }
}
