/*
 * Shows a list of CityEntity rows, one name per row. onCreateViewHolder inflates an
 * ItemCityBinding and keeps it in a CityViewHolder, and onBindViewHolder passes each item to
 * bindItem, which sets only the city name.
 */
package com.qy.xyyixin.ui.info.city

import com.qy.xyyixin.databinding.ItemCityBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.qy.xyyixin.entity.CityEntity

class CityListAdapter : BaseQuickAdapter<CityEntity, CityListAdapter.CityViewHolder>(){
    override fun onBindViewHolder(holder: CityViewHolder, position: Int, item: CityEntity?) {
        bindItem(holder, position, item)
    }

    fun bindItem(holder: CityViewHolder, position: Int, entity: CityEntity?) {
        // A null entity sets null text, which leaves the row's name blank.
        holder.binding.cityName.text = entity?.name
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): CityViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        // Passing false for attach lets the parent's layout params apply while leaving it to
        // RecyclerView to add the row view itself.
        return CityViewHolder(ItemCityBinding.inflate(inflater, parent, false))
    }

    class CityViewHolder(val binding: ItemCityBinding) : RecyclerView.ViewHolder(binding.root) {
    }
}
