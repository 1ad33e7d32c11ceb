/*
 * Bottom-anchored dialog for sharing a conference invitation. The static show method packs the
 * links, number, password and name into fragment arguments. onCreate reads them back, each
 * defaulting to an empty string, and builds a QR code of url once. onCreateView sizes the window,
 * shows that bitmap and wires the buttons: WeChat and QQ sharing through the app service, copying
 * url to the clipboard, and saving the QR image after a storage permission check.
 */
package com.midetro.module_conference.ui

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.garsavan.meeting.lib_common.saveToGallery
import com.garsavan.meeting.lib_common.toast
import com.garsavan.meeting.lib_common.utils.QrUtils
import com.garsavan.meeting.lib_common.widget.CommonToast
import com.garsavan.meeting.module_service.ModuleServiceFactory
import com.midetro.module_conference.R
import com.tbruyelle.rxpermissions.RxPermissions

class ShareDialog : DialogFragment() {

    companion object {
        /**
         * Values go in the arguments Bundle rather than through setters so they survive the system
         * recreating the fragment.
         */
        fun show(
                supportFragmentManager: FragmentManager,
                shareUrl: String,
                url: String,
                conNo: String,
                conPsd: String,
                name: String
        ) {
            val dialog = ShareDialog()
            val bundle = Bundle()
            bundle.putString("shareUrl", shareUrl)
            bundle.putString("url", url)
            bundle.putString("conNo", conNo)
            bundle.putString("conPsd", conPsd)
            bundle.putString("name", name)
            dialog.arguments = bundle

            dialog.show(supportFragmentManager, "ShareDialog")
        }
    }

    private var shareUrl: String? = null
    lateinit var url: String
    lateinit var conNo: String
    var conPsd: String = ""
    var name: String = ""
    /**
     * Built in onCreate and reused by both the view and the save path; being lateinit,
     * onCreateView and saveQr depend on onCreate having run first.
     */
    private lateinit var qrCodeBitmap: Bitmap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val logo = ImageUtils.drawable2Bitmap(resources.getDrawable(R.mipmap.logo))
        // A missing argument bundle or key yields an empty string instead of null, so the lateinit
        // fields are always set here.
        shareUrl = arguments?.getString("shareUrl") ?: ""
        url = arguments?.getString("url") ?: ""
        conNo = arguments?.getString("conNo") ?: ""
        conPsd = arguments?.getString("conPsd") ?: ""
        name = arguments?.getString("name") ?: ""

        //创建二维码
        qrCodeBitmap = QrUtils.createCode(activity, url, logo, SizeUtils.dp2px(230f))

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window styling runs on each view creation so the dialog sits at the bottom at full
        // width.
        configWindowView()

        val root = inflater.inflate(R.layout.m_layout_share_dialog, container)
        val tvDismiss = root.findViewById<TextView>(R.id.tv_dismiss)
        val ivQr = root.findViewById<ImageView>(R.id.iv_qr_code)
        val tvSave = root.findViewById<TextView>(R.id.tv_save)
        val llWx = root.findViewById<LinearLayout>(R.id.ll_wx)
        val llQq = root.findViewById<LinearLayout>(R.id.ll_qq)
        val llCopy = root.findViewById<LinearLayout>(R.id.ll_copy)

        ivQr.setImageBitmap(qrCodeBitmap)

        tvDismiss.setOnClickListener {
            dismiss()
        }
        tvSave.setOnClickListener {
            saveQrWithPermission()
        }

        val appService = ModuleServiceFactory.getInstance().appService
        llWx.setOnClickListener {
            // A blank password is left out; otherwise only its digits are shared, so "12-34 "
            // becomes "1234".
            var content = if (conPsd.isBlank()) {
                "会议号：$conNo"
            } else {
                "会议号：$conNo \n会议密码：${removeNonNumeric(conPsd)}"
            }
            appService.shareWebToWX("邀你参会", content, url, "https://assets.example/logo/logo.png")
        }
        // Builds the same message text as the WeChat branch, sent through the QQ method instead.
        llQq.setOnClickListener {
            var content = if (conPsd.isBlank()) {
                "会议号：$conNo"
            } else {
                "会议号：$conNo \n会议密码：${removeNonNumeric(conPsd)}"
            }
            appService.shareWebToQQ("邀你参会", content, url, "https://assets.example/logo/logo.png")
        }

        llCopy.setOnClickListener {
            // activity!! assumes the dialog is still attached to its activity when the button is
            // tapped.
            val cm = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.primaryClip = ClipData.newPlainText("Label", url)
            CommonToast.show("复制成功")
        }

        return root
    }

    private fun saveQrWithPermission() {
        // Saving goes ahead at once only if both storage permissions are already held; otherwise a
        // runtime request is made first.
        if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveQr()
        } else {
            grantPermission()
        }
    }

    private fun grantPermission() {
        // The result arrives asynchronously, and saveQr runs only when every requested permission
        // is granted.
        val rxPermissions = RxPermissions(activity!!)
        rxPermissions
                .request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { granted ->
                    if (granted) {
                        //已授权
                        saveQr()

                    } else {
                        //未授权
                        this.toast("请打开权限后继续操作")
                    }
                }
    }

    private fun saveQr() {
        // The file name is the current time string plus .jpg; the helper's boolean result picks
        // which toast is shown.
        val suc = qrCodeBitmap.saveToGallery(context!!, TimeUtils.getNowString() + ".jpg")
        if (suc) {
            CommonToast.show("保存成功")
        } else {
            CommonToast.show("保存失败")
        }
    }

    private fun configWindowView() {
        // A color drawable of 0 is fully transparent, letting the layout's own background show
        // through.
        dialog.window.setBackgroundDrawable(ColorDrawable(0))
        dialog.window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        val window = dialog.window
        val windowParams = window.attributes
        // Gravity BOTTOM together with full width and wrapped height makes the dialog appear as a
        // bottom sheet.
        windowParams.gravity = Gravity.BOTTOM
        window.attributes = windowParams
    }

    private fun removeNonNumeric(content: String): String {
        // Keeps only digits: every character that is not 0-9 under the regex \d is removed, so an
        // input with no digits gives an empty string.
        return content.replace(Regex("[^\\d]"), "")
    }

}
