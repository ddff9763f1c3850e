/*
 * A text view that shows one full string in which two phrases are bold, tinted and tappable. XML
 * attributes supply the string, both phrases and the tint, and loadAttributes runs
 * applyDiscoloration at construction when enough of them are present. Code can also call
 * applyDiscoloration directly. A tap on the first phrase runs userClickCallback, and a tap on the
 * second runs privateClickCallback.
 */
package com.qy.xyyixin.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.qy.xyyixin.R

class DiscolorationTextView : AppCompatTextView {

    /**
     * This stays 0 when no attributes are given. From XML it defaults to Color.WHITE when the
     * color attribute is missing.
     */
    private var discolorationColor = 0
    private var allText : String?= null
    private var colorText1 : String? = null
    private var colorText2 : String? = null
    /**
     * The click spans read these properties when a tap happens, so assigning them after
     * construction still takes effect. Both default to no-ops.
     */
    var userClickCallback: () -> Unit = { }
    var privateClickCallback: () -> Unit = { }

    /**
     * A null context throws at the !! before the view is built.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        loadAttributes(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!, attrs,
        defStyleAttr
    ) {
        loadAttributes(attrs)
    }

    private fun loadAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val typed = context.obtainStyledAttributes(attrs, R.styleable.DiscolorationTextView)
            discolorationColor = typed.getColor(R.styleable.DiscolorationTextView_discoloration_color, Color.WHITE)
            colorText1 = typed.getString(R.styleable.DiscolorationTextView_discoloration_color_text1)
            colorText2 = typed.getString(R.styleable.DiscolorationTextView_discoloration_color_text2)
            allText = typed.getString(R.styleable.DiscolorationTextView_discoloration_all_text)
            typed.recycle()
        }
        // `and` here is a plain boolean AND, so the method stops only when both phrases are empty
        // or the full text is empty. If only colorText1 is set, styling still runs and colorText2
        // becomes "".
        if (TextUtils.isEmpty(allText) || (TextUtils.isEmpty(colorText1) and TextUtils.isEmpty(colorText2))) {
            return
        }
        // 0 is Color.TRANSPARENT, and at that value no styling is applied.
        if (discolorationColor != 0) {
            applyDiscoloration(allText!!, colorText1.orEmpty(), colorText2.orEmpty(), discolorationColor)
        }
    }

    /**
     * The spans are built on a fresh SpannableStringBuilder and replace the view's text, so
     * calling this again discards the earlier styling. Each phrase is found by its first
     * case-sensitive occurrence.
     */
    fun applyDiscoloration(
        allText: String,
        colorText1: String,
        colorText2: String,
        discolorationColor: Int
    ) {

        var style = SpannableStringBuilder(allText);

        // The phrase must occur in allText. If it does not, indexOf returns -1, and that becomes a
        // negative span start passed to setSpan.
        val colorText1Start = allText.indexOf(colorText1,0,false);
        // The end is exclusive. For example, a 4-character phrase found at 10 covers indices 10
        // through 13.
        val colorText1End =  colorText1Start + colorText1.length

        val colorText2Start = allText.indexOf(colorText2,0,false);
        val colorText2End = colorText2Start + colorText2.length

        val clickableSpanOne = object : ClickableSpan() {

            override fun onClick(widget: View) {
                userClickCallback()
            }

            // The phrase is drawn in the paint's link color with no underline, replacing the
            // default link styling.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }
        val clickableSpanTwo = object : ClickableSpan() {
            override fun onClick(widget: View) {
                privateClickCallback()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }

        style.setSpan(clickableSpanOne, allText.indexOf(colorText1,0,false),colorText1End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(clickableSpanTwo, allText.indexOf(colorText2,0,false),colorText2End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod, the TextView would not send touches to the ClickableSpans,
        // and taps would do nothing.
        movementMethod = LinkMovementMethod.getInstance()

        // The foreground color spans are added only for non-empty phrases. The click and bold
        // spans above and below are added without that check.
        if(!TextUtils.isEmpty(colorText1)){
            style.setSpan(ForegroundColorSpan(discolorationColor), allText.indexOf(colorText1,0,false),colorText1End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if(!TextUtils.isEmpty(colorText2)){
            style.setSpan(ForegroundColorSpan(discolorationColor), allText.indexOf(colorText2,0,false),colorText2End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Bold applies to the same ranges as the click and color spans.
        style.setSpan(StyleSpan(Typeface.BOLD), allText.indexOf(colorText1,0,false),colorText1End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(StyleSpan(Typeface.BOLD), allText.indexOf(colorText2,0,false),colorText2End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text = style

    }


}
