/*
 * Fixed-size loading dialog configured through Builder. show creates the fragment, hands it the
 * builder and commits it to the activity's fragment manager. The fragment reads the message in
 * onViewCreated, and the cancel settings and back-key listener in onStart. The builder is held
 * only in a field, so a fragment the system recreates gets null. It then falls back to cancelable,
 * cancel on outside touch, no message and no back-key handling.
 */
package com.qy.xyyixin.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.qy.xyyixin.databinding.LoadingDialogBinding
import app.ext.DimenUtils
import app.ext.setVisibleOrGone
import com.qy.xyyixin.R

/**
 * 加载对话框
 */
class LoadingDialog : DialogFragment() {

    lateinit var binding: LoadingDialogBinding
    private var builder: Builder? = null

    private fun onDialogKey(
        di: DialogInterface,
        i: Int,
        event: KeyEvent
    ): Boolean {
        val listener = builder?.keyListener
        // When a listener exists, consuming the back release stops the dialog's own back-to-cancel
        // and leaves the listener to decide. Without a listener, every key falls through to
        // default handling.
        if (listener != null && i == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            listener(this)
            return true
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        binding = LoadingDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.window?.apply {
                attributes = attributes.apply {
                    width = DimenUtils.dp(108)
                    height = DimenUtils.dp(108)
                }
            }
            // These fallbacks apply only without a builder. A Builder defaults
            // canceledOnTouchOutside to false, but a missing builder gives true.
            dialog.setCancelable(builder?.cancelable ?: true)
            dialog.setCanceledOnTouchOutside(builder?.canceledOnTouchOutside ?: true)
            dialog.setOnKeyListener { di, i, event ->
                onDialogKey(di, i, event)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val message = builder?.run {
            // messageRes 0 means unset; any nonzero resource wins over the text message.
            if (messageRes != 0) getString(messageRes) else message
        } ?: ""
        binding.tvTip.setVisibleOrGone(message.isNotEmpty())
        binding.tvTip.text = message
    }

    class Builder(val activity: FragmentActivity) {
        var messageRes = 0
        var message: CharSequence = ""
        var cancelable: Boolean = true
        var canceledOnTouchOutside = false
        var keyListener: ((LoadingDialog) -> Unit)? = null

        fun show(): LoadingDialog {
            val dialogFragment = LoadingDialog()
            dialogFragment.builder = this
            activity.supportFragmentManager.beginTransaction()
                .add(dialogFragment, LoadingDialog::class.java.simpleName)
                .commit()
            // Returned so the caller can dismiss it later. The transaction runs asynchronously, so
            // the dialog and binding do not exist yet.
            return dialogFragment
        }


    }
}
