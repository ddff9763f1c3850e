/*
 * Confirmation dialog opened through the companion show. It puts the title, content, button text
 * and cancel-hiding flag in the fragment arguments and keeps the confirm callback in a plain
 * field. The lazy properties read those arguments. onViewCreated fills the views, hides an empty
 * title or content, and wires debounced clicks. Confirm runs the callback and then dismisses;
 * cancel only dismisses. onStart sets the window width to the screen width minus two 44dp margins.
 */
package com.qy.xyyixin.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.qy.xyyixin.databinding.ConfirmDialogBinding
import app.ext.DimenUtils
import app.ext.hide
import app.ext.setDebouncedClickListener
import app.ext.setVisibleOrGone
import com.qy.xyyixin.R

/**
 * 确认对话框
 */
class ConfirmDialog : DialogFragment() {
    lateinit var binding: ConfirmDialogBinding
    /**
     * Kept only in memory, not in the arguments. A fragment recreated from saved state has null
     * here, so confirming just dismisses.
     */
    private var onSureListener: (() -> Unit)? = null

    private val titleText: String by lazy {
        // bundleOf stores a null title as null, so this falls back to empty, which hides the title
        // view.
        arguments?.getString("title") ?: ""
    }
    private val contentText: String by lazy {
        arguments?.getString("content") ?: ""
    }
    private val sureBtnText: String by lazy {
        // A null button text falls back to the yes string resource. getString needs the fragment
        // attached, which holds when this is first read in onViewCreated.
        arguments?.getString("sureBtnText") ?: getString(
            R.string.yes
        )
    }
    private val isHideCancelBtn: Boolean by lazy {
        // getBoolean returns false for a missing key; the elvis only covers absent arguments.
        arguments?.getBoolean("isHideCancelBtn") ?: false
    }

    private fun onSureClicked(view: View) {
        // The callback runs before dismiss, while the dialog is still showing.
        onSureListener?.invoke()
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }


    private fun bindClickListeners() {
        binding.btnSure.setDebouncedClickListener { view ->
            onSureClicked(view)
        }
        binding.btnCancel.setDebouncedClickListener { view ->
            onCancelClicked(view)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        binding = ConfirmDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onStart() {
        super.onStart()

        val winSize = resources.displayMetrics
        // If DimenUtils.dp(44) returns 132 on a 1080px-wide screen, the width is 1080 - 264 =
        // 816px.
        val size = winSize.widthPixels - DimenUtils.dp(44) * 2
        val dialog = dialog
        if (dialog != null) {
            dialog.window?.apply {
                attributes = attributes.apply {
                    width = size
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
            }
            // Back and outside touches both dismiss without calling onSureListener.
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvTitle.text = titleText
        binding.tvTitle.setVisibleOrGone(titleText.length > 0)
        binding.tvContent.text = contentText
        binding.tvContent.setVisibleOrGone(contentText.length > 0)
        binding.btnSure.text = sureBtnText
        if (isHideCancelBtn) {
            binding.btnCancel.hide()
        }
        bindClickListeners()
    }

    companion object {
        fun show(
            activity: FragmentActivity,
            title: String? = null,
            content: String? = null,
            sureBtnText: String? = null,
            isHideCancelBtn: Boolean = false,
            onSure: (() -> Unit)? = null,
        ) {
            val dialog = ConfirmDialog().also {
                it.onSureListener = onSure
                it.arguments = bundleOf(
                    "title" to title,
                    "content" to content,
                    "sureBtnText" to sureBtnText,
                    "isHideCancelBtn" to isHideCancelBtn
                )
            }
            // The dialog is added straight to the activity's fragment manager with the class name
            // as tag. Repeated calls add separate dialogs.
            activity.supportFragmentManager.beginTransaction()
                .add(dialog, ConfirmDialog::class.java.simpleName)
                .commitAllowingStateLoss()

        }
    }
}
