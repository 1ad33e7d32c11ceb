/*
 * Gathers extension helpers used across the app: toasts, a two-button MaterialDialog, Glide image
 * loading, regex text checks, reading an OkHttp request body, saving a bitmap for the gallery,
 * colouring part of a TextView and an overlay-permission check. No helper keeps state between
 * calls. The @JvmName overloads give Java callers plain static forms that forward to the
 * extensions.
 */
@file:JvmName("ExtKt")

package com.garsavan.meeting.lib_common

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.support.v4.app.Fragment
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.garsavan.meeting.lib_common.widget.CommonToast
import com.garsavan.meeting.lib_common.widget.textdrawable.ColorGenerator
import com.garsavan.meeting.lib_common.widget.textdrawable.TextDrawable

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.regex.Pattern

import jp.wasabeef.glide.transformations.ColorFilterTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import okhttp3.Request
import okhttp3.RequestBody

import okio.Buffer

private var toast: Toast? = null

/**
 * Activity, Fragment and Context toasts all end in the same CommonToast.show call, so toast
 * behaviour is set in one place.
 */
fun Activity.toast(message: CharSequence) {
    CommonToast.show(message.toString())
}

fun Fragment.toast(message: CharSequence) {
    CommonToast.show(message.toString())
}

// The same toasts in the call forms some callers use.
@JvmName("toastFrom") fun toast(activity: Activity, message: CharSequence) = activity.toast(message)
@JvmName("toastFrom") fun toast(fragment: Fragment, message: CharSequence) = fragment.toast(message)
fun Context.toast(message: CharSequence) = CommonToast.show(message.toString())

/**
 * @param confirmTxt 确定的文本
 * @param cancelTxt 取消的文本
 */
fun Activity.showDialog(
    title: String,
    msg: String,
    cancelFun: (MaterialDialog) -> Unit,
    confirmFun: (MaterialDialog) -> Unit,
    confirmTxt: String = "确定",
    cancelTxt: String = "取消"
) {
    // The negative button runs cancelFun and the positive one runs confirmFun, and each callback
    // receives the dialog itself.
    MaterialDialog(this).show {
        title(text = title)
        message(text = msg)
        negativeButton(text = cancelTxt, click = cancelFun)
        positiveButton(text = confirmTxt, click = confirmFun)
    }
}

/**
 * 显示图像类型或数字类型
 */
fun ImageView.showAvatar(url: String, nickname: String, textSize: Float = 15F) {
    // A url that is blank or only whitespace falls back to a round drawable built from the
    // nickname's text.
    if (url.isNotBlank()) {
        this.loadCircle(url)
    } else {
        // takeLast returns the whole nickname when it has fewer than two characters, and an empty
        // string when it is empty.
        val substring = nickname.takeLast(2) //截取最后两个字
        val drawable = TextDrawable.builder()
            .round()
            .build(
                substring, ColorGenerator.setCustomColor(Color.WHITE).getColor(substring),
                Color.parseColor("#ff6600"), SizeUtils.dp2px(textSize)
            )
        this.setImageDrawable(drawable)
    }
}

/**
 * 显示图像
 */
fun ImageView.loadCircle(url: String, defaultAvatar: Int = R.drawable.l_default_avatar) {
    Glide.with(this.context)
        .load(url)
        .apply(RequestOptions.centerCropTransform())
        .apply(RequestOptions.circleCropTransform())
        .apply(RequestOptions.errorOf(defaultAvatar))
        .into(this)
}

/**
 * 显示图像
 * colorString 滤镜的色值
 */
fun ImageView.loadColorFilter(
    url: String,
    colorString: String = "#7d000000",
    defaultAvatar: Int = R.drawable.l_default_avatar
) {
    // The default colour has alpha 7d, which lays a semi-transparent black over the image; a
    // malformed colorString makes Color.parseColor throw before loading starts.
    Glide.with(this.context)
        .load(url)
        .apply(RequestOptions.bitmapTransform(ColorFilterTransformation(Color.parseColor(colorString))))
        .apply(RequestOptions.errorOf(defaultAvatar))
        .into(this)
}

fun ImageView.loadRoundCorner(url: String) {
    Glide.with(this.context)
        .load(url)
        .apply(RequestOptions.centerCropTransform())
        .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(SizeUtils.dp2px(13F), 0)))
        .into(this)
}

fun ImageView.loadUrl(url: String) {
    val requestOptions = RequestOptions.centerCropTransform()
    Glide.with(this.context)
        .load(url)
        .apply(requestOptions)
        .into(this)
}

fun ImageView.loadResource(resId: Int) {
    Glide.with(this.context)
        .load(resId)
        .into(this)
}

/**
 * 获取请求体的内容
 */
fun Request.getBodyString(): String {
    // The result is one of three things: the body decoded as text, the exception's text if writing
    // the body fails, or an empty string when the request has no body.
    val requestBody = body()
    if (requestBody != null) {
        try {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            val contentType = requestBody.contentType()
            // A charset named in the Content-Type header wins; a missing header, or one without a
            // charset, gives UTF-8.
            val charset = contentType?.charset(Charset.forName("UTF-8"))
                ?: Charset.forName("UTF-8")
            return buffer.readString(charset)
        } catch (e: IOException) {
            return e.toString()
        }
    }
    return ""
}

fun String.isEmoji(): Boolean {
    val ranges =
        "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDC00-\uD83E\uDFFF]|[\u2100-\u32FF]|[0-\u007f][\u20d0-\u20ff]|[\u0080-\u00ff]"
    // find() reports a match anywhere, so a single character inside the ranges makes the whole
    // string return true.
    return Pattern.compile(ranges).matcher(this).find()
}

// The same checks in the call form some callers use.
@JvmName("isEmojiText") fun isEmoji(text: String) = text.isEmoji()
@JvmName("onlyContainCEN2Text") fun onlyContainCEN2(text: String) = text.onlyContainCEN2()

fun String.onlyContainCEN(): Boolean {
    val ranges = "^[\u4e00-\u9fa5a-zA-Z0-9]+$"
    // The ^ and $ anchors make find() check the whole string, and the + makes an empty string
    // fail.
    return Pattern.compile(ranges).matcher(this).find()
}

/**
 * 只包含中英数字下滑线空格
 */
fun String.onlyContainCEN2(): Boolean {
    // Example: "ab_c 1" passes, while an empty string or a string of 21 allowed characters fails
    // the {1,20} length limit.
    val ranges = "^[a-zA-Z0-9_\\s\\-\u4e00-\u9fa5]{1,20}$"
    return Pattern.compile(ranges).matcher(this).find()
}

/**
 * 保存图片到相册
 */
fun Bitmap.saveToGallery(context: Context, fileName: String): Boolean {
    val sdCardDir = Environment.getExternalStorageDirectory()
    // mkdir creates only this last directory, so the external storage root must already exist.
    val dirName = sdCardDir.absolutePath + File.separator + "spap_meeting"
    val dirFile = File(dirName)  //目录转化成文件夹
    if (!dirFile.exists()) {                //如果不存在，那就建立这个文件夹
        dirFile.mkdir()
    }
    /**文件操作 */
    val file = File(dirFile, fileName)  //新建一个文件

    try {
        val stream = FileOutputStream(file)   //将要存入的图片文件

        // Closing in finally releases the stream even when compress or flush throws; that
        // IOException then reaches the outer catch and the method returns false.
        val compress = try {
            val result = compress(Bitmap.CompressFormat.JPEG, 80, stream)
            stream.flush()
            result
        } finally {
            stream.close()
        }

        // The scan broadcast is sent whatever compress returned, so the gallery is asked to index
        // the file in either case.
        val uri = Uri.fromFile(file)
        //发送广播到系统相册
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))

        return compress
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return false
}

/**
 * 显示高亮字体
 */
fun TextView.showHighlightTxt(
    txt: String,
    highlightTxt: String,
    highlightColor: String = "#FF3030"
) {
    // Example: txt "hello world" with highlightTxt "world" gives index 6 and end 11, which colours
    // "world"; only the first occurrence is coloured.
    val highlightIndex: Int = txt.indexOf(highlightTxt)
    val highlightStartIndex: Int = if (highlightIndex < 0) 0 else highlightIndex
    var highlightEndIndex: Int = if (highlightIndex < 0) (0 + 100000) else (highlightStartIndex + highlightTxt.length)
    // When highlightTxt is absent, the end begins at 100000 and, for any text shorter than that,
    // is reset to 0, so the span covers 0 to 0 and colours nothing.
    highlightEndIndex = if (highlightEndIndex > txt.length) 0 else highlightEndIndex
    val ssb = SpannableString(txt)
    val span = ForegroundColorSpan(Color.parseColor(highlightColor))
    ssb.setSpan(
        span,
        highlightStartIndex,
        highlightEndIndex,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    ) //设置
    this.text = ssb
}

// The same call in the form some callers use.
@JvmName("showHighlightTxtIn") fun showHighlightTxt(view: TextView, txt: String, highlightTxt: String, highlightColor: String = "#FF3030") =
    view.showHighlightTxt(txt, highlightTxt, highlightColor)

/**
 * 检测悬浮框权限
 */
fun Activity.hasFloatingPermission(): Boolean {
    if (Build.VERSION.SDK_INT >= 23) {
        return Settings.canDrawOverlays(this)
    }

    try {
        val manager = this.getSystemService("appops")
        if (manager == null)
            return false
        val clazz = manager.javaClass
        // A missing method makes getMethod throw rather than return null, and the catch below
        // turns that into false.
        val m = clazz.getMethod("checkOp", *arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE, String::class.java))
        if (m == null)
            return false

        val OP_SYSTEM_ALERT_WINDOW = 24
        // Asks AppOps whether the calling uid and this package may use the op held in
        // OP_SYSTEM_ALERT_WINDOW.
        val result = m.invoke(manager, *arrayOf<Any>(
            Integer.valueOf(OP_SYSTEM_ALERT_WINDOW),
            Integer.valueOf(Binder.getCallingUid()),
            this.getPackageName()
        )) as Int

        return result == AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}
