/*
 * Shows a width-limited dialog where the user types a suggestion, checks that it is not blank,
 * sends it through the view model, then closes once a result arrives. The style is chosen in
 * onCreate, the window is sized in onStart, and the listeners and the observer are wired in
 * onViewCreated. The binding is created in onCreateView and used by every later step. Any value
 * emitted by addSuggestResult counts as success, so it shows a toast and dismisses the dialog.
 */
package com.qy.xyyixin.dialog

import com.qy.xyyixin.databinding.MessageBoardBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import app.ext.DimenUtils
import com.qy.xyyixin.utils.ToastUtils
import app.ext.setDebouncedClickListener
import com.qy.xyyixin.viewmodel.UserViewModel
import com.qy.xyyixin.R

class MessageBoardDialog : DialogFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so addSuggestResult lives only as long
     * as the dialog.
     */
    private val viewModel: UserViewModel by viewModels()

    private lateinit var binding: MessageBoardBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        // The binding is lateinit, so every method that reads it must run after this point.
        binding = MessageBoardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if it is called before the dialog is built, which is why it
        // sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        // Both the dialog and its window may be null, and in that case sizing and the cancel
        // settings are skipped.
        dialog?.run {
            window?.run {
                val params = attributes
                // Leaves a 20dp margin on each side. For example, on a 1080px-wide screen where
                // dp(20) is 60, the width is 1080 - 120 = 960px.
                params.width = screenWidth - DimenUtils.dp(20) * 2
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                attributes = params
            }
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        observeResult()
    }


    private fun initListeners() {
        binding.titleBar.onBackListener = { dismissOnBack() }
        binding.btnSure.setDebouncedClickListener { submitOnClick(it) }
    }

    private fun dismissOnBack() {
        dismiss()
    }

    private fun submitOnClick(view: View) {
        submit()
    }

    private fun observeResult() {
        // The observer is tied to the fragment's own lifecycle, not the view's.
        viewModel.addSuggestResult
            .observe(this) { onSuggestAdded(it) }
    }

    /**
     * The result value is never inspected, so any emission closes the dialog.
     */
    private fun onSuggestAdded(result: Any?) {
        ToastUtils.showToast(R.string.add_suggest_success)
        dismiss()
    }

    private fun submit() {
        // Trimming means input made only of spaces is rejected with the hint toast and no request
        // is sent.
        val content = binding.etContent.text.toString().trim()
        if (content.isEmpty()) {
            ToastUtils.showToast(R.string.tip_suggest)
            return
        }
        viewModel.addSuggest(content, 2)
    }

    companion object {

        /**
         * The dialog is added by a fragment transaction tagged with the class's simple name.
         */
        fun show(activity: FragmentActivity) {
            val dialog = MessageBoardDialog()
            activity.supportFragmentManager.beginTransaction()
                .add(dialog, dialog::class.java.simpleName).commit()
        }
    }


}
