package com.qy.xyyixin.ui.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.qy.xyyixin.R

class PageFragment : Fragment() {
    companion object {
        /**
         * Build instances only through newInstance, because onCreateView calls requireArguments,
         * which throws when no arguments bundle was set.
         */
        val factory = Factory()
    }

    /**
     * Fragment 创建工厂
     * 通过 newInstance() 方法创建 PageFragment 实例，并设置位置参数
     */
    class Factory() {
        /**
         * 创建 PageFragment 实例
         * @param position 页面位置，用于显示页码
         * @return 新创建的 PageFragment 实例，已设置位置参数
         */
        fun newInstance(position: Int) = PageFragment().apply {
            // 设置参数：页面位置
            arguments = bundleOf("position" to position)
        }
    }

    /**
     * 创建视图
     * 通过 arguments 获取页面位置参数，并创建对应的视图
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // 通过 requireArguments() 获取页面位置参数
        val position = requireArguments().getInt("position")
        // 创建文本视图并设置内容
        return (inflater.inflate(R.layout.fragment_page, container, false) as TextView).apply {
            // The cast requires the fragment_page root to be a TextView. Position 3 shows the text
            // "3".
            text = position.toString()
        }
    }
}
