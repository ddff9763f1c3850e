/*
 * Shows question numbers as grid cells and highlights the cell whose value equals the selected
 * index. The match is on the item's value, not its position, so a caller using 1-based numbers
 * must pass a 1-based index.
 */
package com.qy.xyyixin.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.chad.library.adapter4.BaseQuickAdapter
import com.qy.xyyixin.databinding.NumberItemBinding
import com.qy.xyyixin.R

class NumberAdapter : BaseQuickAdapter<Int, NumberAdapter.NumberViewHolder>() {
    /**
     * -1 matches no number, so nothing is highlighted until a caller sets an index.
     */
    private var selectedIndex: Int = -1

    fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
    }

    override fun onBindViewHolder(holder: NumberViewHolder, position: Int, item: Int?) {
        // Colour and background are both set in each branch because holders are reused. For
        // example, with selectedIndex 3, the cell showing 3 gets white text on the filled shape
        // and every other cell gets grey text with the grey border.
        if (item != null && item == selectedIndex) {
            holder.binding.tvNumber.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            holder.binding.tvNumber.setBackgroundResource(R.drawable.shape_16d229_r20)
        } else {
            holder.binding.tvNumber.setTextColor(
                ContextCompat.getColor(context, R.color.color_999999)
            )
            holder.binding.tvNumber.setBackgroundResource(R.drawable.border_999999)
        }
        holder.binding.tvNumber.text = item?.toString()
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): NumberViewHolder {
        val binding = NumberItemBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return NumberViewHolder(binding)
    }

    /**
     * 持有条目的视图绑定
     */
    class NumberViewHolder(
        val binding: NumberItemBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
