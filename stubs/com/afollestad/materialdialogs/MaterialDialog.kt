/* Stand-in for material-dialogs 2.x (served only for AndroidX): a dialog with a title, a message and two buttons, only the members this app calls. */
package com.afollestad.materialdialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

typealias DialogCallback = (MaterialDialog) -> Unit

/**
 * Title and message over a row of a negative and a positive button; a button shows once it is set,
 * and a click runs its callback, then closes the dialog.
 */
class MaterialDialog(val windowContext: Context) : Dialog(windowContext) {

    private val density = windowContext.resources.displayMetrics.density
    /**
     * Colours and sizes here are fixed; material-dialogs takes them from the dialog's theme
     * instead.
     */
    private val titleView = text(18f, Color.parseColor("#222222")).apply { setTypeface(typeface, Typeface.BOLD) }
    private val messageView = text(15f, Color.parseColor("#555555"))
    private val negativeView = text(15f, Color.parseColor("#8A8F99"))
    private val positiveView = text(15f, Color.parseColor("#2F80ED"))

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val pad = (20 * density).toInt()
        val buttons = LinearLayout(windowContext).apply {
            gravity = Gravity.END
            addView(negativeView)
            addView(positiveView)
        }
        val root = LinearLayout(windowContext).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(pad, pad, pad, pad / 2)
            addView(titleView)
            addView(messageView)
            addView(buttons)
        }
        setContentView(root)
    }

    /**
     * With neither res nor text given, this stub shows an empty title (message likewise);
     * material-dialogs throws an IllegalArgumentException there.
     */
    fun title(res: Int? = null, text: String? = null): MaterialDialog {
        titleView.text = text ?: res?.let { windowContext.getString(it) }
        titleView.visibility = View.VISIBLE
        return this
    }

    fun message(res: Int? = null, text: CharSequence? = null): MaterialDialog {
        messageView.text = text ?: res?.let { windowContext.getText(it) }
        messageView.visibility = View.VISIBLE
        return this
    }

    fun positiveButton(res: Int? = null, text: CharSequence? = null, click: DialogCallback? = null): MaterialDialog {
        return button(positiveView, res, text, click)
    }

    fun negativeButton(res: Int? = null, text: CharSequence? = null, click: DialogCallback? = null): MaterialDialog {
        return button(negativeView, res, text, click)
    }

    fun cancelable(cancelable: Boolean): MaterialDialog {
        setCancelable(cancelable)
        return this
    }

    fun show(func: MaterialDialog.() -> Unit): MaterialDialog {
        this.func()
        show()
        return this
    }

    private fun button(view: TextView, res: Int?, text: CharSequence?, click: DialogCallback?): MaterialDialog {
        view.text = text ?: res?.let { windowContext.getText(it) }
        view.visibility = View.VISIBLE
        view.setOnClickListener {
            click?.invoke(this)
            dismiss()
        }
        return this
    }

    private fun text(sp: Float, color: Int): TextView {
        return TextView(windowContext).apply {
            textSize = sp
            setTextColor(color)
            val pad = (10 * density).toInt()
            setPadding(pad, pad, pad, pad)
            visibility = View.GONE
        }
    }
}
