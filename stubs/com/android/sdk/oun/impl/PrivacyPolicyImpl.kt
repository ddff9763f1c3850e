// Stand-in for the maker SDK's consent dialog (com.android.sdk.oun.impl.PrivacyPolicyImpl): shows the app's agreement view.
package com.android.sdk.oun.impl

import android.app.Activity
import android.app.AlertDialog
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.sdk.oun.events.EventCenter
import dialog.AgreementDialog

class PrivacyPolicyImpl {

    /**
     * Shows the view stored by AgreementDialog.show in a modal dialog. Agree hands over to the stored
     * listener's onAgree; disagree closes the activity, so the dialog returns at the next launch.
     * The view's first link opens the user agreement, its second the privacy policy.
     */
    fun show(activity: Activity) {
        val content = AgreementDialog.contentView ?: throw IllegalStateException("AgreementDialog.show was not called")
        (content.parent as? ViewGroup)?.removeView(content)
        linkAgreementSpans(content)
        AlertDialog.Builder(activity)
            .setView(content)
            .setCancelable(false)
            .setPositiveButton("同意") { dialog, _ ->
                dialog.dismiss()
                AgreementDialog.listener?.onAgree() ?: EventCenter.doAgreementPloic()
            }
            .setNegativeButton("不同意") { dialog, _ ->
                dialog.dismiss()
                activity.finish()
            }
            .show()
    }

    private fun linkAgreementSpans(view: View) {
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) linkAgreementSpans(view.getChildAt(i))
            return
        }
        val text = (view as? TextView)?.text as? Spannable ?: return
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        spans.forEachIndexed { index, span ->
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            text.setSpan(LinkSpan(span, index), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** Keeps the app's span (look and own click) and also calls the agreement listener's link handler. */
    private class LinkSpan(private val original: ClickableSpan, private val index: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            original.onClick(widget)
            val listener = AgreementDialog.listener ?: return
            if (index == 0) listener.onUserAgreementClick() else if (index == 1) listener.onPrivacyClick()
        }

        override fun updateDrawState(ds: TextPaint) {
            original.updateDrawState(ds)
        }
    }
}
