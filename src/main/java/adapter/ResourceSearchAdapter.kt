/*
 * Shows strings as rounded grey chips in a RecyclerView laid out by FlexboxLayoutManager. setList
 * hands the list to submitList. onCreateViewHolder builds each chip as a TextView in code, with no
 * layout file, and onBindViewHolder casts the holder's itemView back to TextView to set the text.
 */
package adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.TextView
import app.ext.DimenUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.google.android.flexbox.FlexboxLayoutManager

/** Search-history keywords, one rounded chip each. */
class ResourceSearchAdapter : BaseQuickAdapter<String, QuickViewHolder>() {

    fun setList(list: List<String>) {
        submitList(list)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        // Sizes go through DimenUtils.dp, which rounds to the nearest pixel: at density 3.0,
        // dp(12) is (36 + 0.5).toInt() = 36 px, and the 15 dp corner radius gives 45 px.
        val padH = DimenUtils.dp(12)
        val padV = DimenUtils.dp(6)
        val margin = DimenUtils.dp(5)
        val chip = TextView(context).apply {
            setPadding(padH, padV, padH, padV)
            setTextColor(Color.parseColor("#333333"))
            textSize = 13f
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#F5F5F5"))
                cornerRadius = DimenUtils.dp(15).toFloat()
            }
            // FlexboxLayoutManager only accepts its own LayoutParams.
            layoutParams = FlexboxLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(margin, margin, margin, margin) }
        }
        return QuickViewHolder(chip)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
        (holder.itemView as TextView).text = item
    }
}
