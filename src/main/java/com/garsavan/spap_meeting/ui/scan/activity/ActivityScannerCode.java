/*
 * Shows the camera preview on a SurfaceView and decodes QR codes from its frames with ZXing. The
 * camera opens once the surface exists and the camera permission is granted, either at once or
 * after the permission request. It is released when the surface goes away or the screen is
 * destroyed. Each preview frame is decoded until one yields a code. The text is then posted on the
 * EventBus, the page named by nextPageRout opens if set, and the screen closes. The mDone flag
 * stops frame handling after the first result.
 */
package com.garsavan.spap_meeting.ui.scan.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garsavan.meeting.lib_common.MsgEvent;
import com.garsavan.meeting.lib_common.MsgFlag;
import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.base.BasePresenter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;

/**
 * Scans a meeting's QR code with the camera. The decoded text goes to the screen that opened the
 * scanner as a MsgFlag.scanSuccess event; then the page named by the nextPageRout extra opens, if
 * any.
 */
@Route(path = "/ui/scan/activity/ActivityScannerCode")
public class ActivityScannerCode extends BaseActivity<BasePresenter> implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Request code for the camera permission; onRequestPermissionsResult opens the camera only
     * when the answer carries this same code.
     */
    private static final int REQUEST_CAMERA = 0x12f;

    /**
     * One reader serves every frame, which is why it is reset after each attempt.
     */
    private final QRCodeReader mReader = new QRCodeReader();
    private Camera mCamera;
    private SurfaceHolder mHolder;
    /**
     * Set once a code is read; frames arriving later are skipped, so the event is posted once.
     */
    private boolean mDone;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_scanner_code;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        ((SurfaceView) findViewById(R.id.scan_preview)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        // The preview needs a surface, so the permission check waits for surfaceCreated and keeps
        // the holder for openCamera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied permission, an empty result (the request was cancelled) or any other request
        // code closes the screen.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void openCamera() {
        // Returns at once when a camera is already open or no surface has been created yet, so
        // repeated calls open nothing twice.
        if (mCamera != null || mHolder == null) {
            return;
        }
        try {
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            LogUtil.e("camera: " + e);
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared before stopping, so no frame reaches this screen for a
            // released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Each preview frame (NV21: the luminance plane comes first) is searched for a QR code.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mDone || data == null) {
            return;
        }
        // The size is read from the camera on each frame. An NV21 buffer holds width × height
        // luminance bytes followed by chroma, and only the luminance part is read.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The crop is the whole frame (offset 0,0 at full size), not mirrored: a 640×480
            // preview gives a 640×480 source over the first 307200 bytes.
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false))));
            onScanned(result.getText());
        } catch (NotFoundException e) {
            // no code in this frame
        } catch (Exception e) {
            // Other decode errors, such as checksum or format failures, are logged, and scanning
            // goes on with later frames; a NotFoundException only means this frame had no code.
            LogUtil.e("scan: " + e);
        } finally {
            // Runs whether or not decoding worked, clearing the reader's state before the next
            // frame.
            mReader.reset();
        }
    }

    private void onScanned(String text) {
        // Set before anything else, so frames delivered while the screen navigates away are
        // ignored.
        mDone = true;
        // Posted before finish; the opening screen must already be registered on the EventBus to
        // receive the text.
        EventBus.getDefault().post(new MsgEvent(MsgFlag.scanSuccess, text));
        String next = getIntent().getStringExtra("nextPageRout");
        if (!TextUtils.isEmpty(next)) {
            // nextPageRout is a route path; when it is empty or missing, the scanner just closes.
            Navigator.to(next);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }
}
