/*
 * Shows a text tip in a dialog with a single confirm button that closes it. show() stores the text
 * in the arguments and adds the fragment. The text is read lazily and put into the content view
 * once the view exists. The window is sized to the screen width minus side margins each time the
 * dialog starts.
 */
package com.qy.xyyixin.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.ext.DimenUtils
import app.ext.setDebouncedClickListener
import com.qy.xyyixin.databinding.DialogTipBinding
import com.qy.xyyixin.R

class TipDialog : DialogFragment() {
    private lateinit var binding: DialogTipBinding

    // 内容
    private val tipLazy: Lazy<String> = lazy {
        // Missing arguments or a missing key give an empty tip.
        arguments?.getString("tip") ?: ""
    }

    val tip: String get() = tipLazy.value

    companion object {
        fun show(
            activity: FragmentActivity,
            tip: String
        ) {
            val dialog = TipDialog()
            dialog.arguments = bundleOf("tip" to tip)
            // Uses commit(), so it must run before the host activity saves its state, since
            // commit() throws after that.
            activity.supportFragmentManager.beginTransaction().add(dialog, TipDialog::class.java.simpleName)
                .commit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        binding = DialogTipBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onStart() {
        super.onStart()
        // 获取屏幕的宽度
        val screenWidth = resources.displayMetrics.widthPixels
        val dialog = this.dialog
        dialog?.let {
            val win = it.window
            val winLp = win?.attributes
            // Leaves a 44dp margin on each side: if dp(44) is 132px on a 1080px screen, the width
            // is 1080 - 264 = 816px.
            winLp?.width = screenWidth - DimenUtils.dp(44) * 2
            winLp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            win?.attributes = winLp
            it.setCancelable(true)
            it.setCanceledOnTouchOutside(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvContent.text = tip
        setupButtons()
    }

    private fun setupButtons() {
        binding.btnSure.setDebouncedClickListener(onNext = ::onSureClicked)
    }

    private fun onSureClicked(view: View) {
        dismiss()
    }
}
