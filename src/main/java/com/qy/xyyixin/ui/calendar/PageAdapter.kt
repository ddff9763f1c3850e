/*
 * Supplies PageFragment pages for every position from zero through maxIndex.
 */
package com.qy.xyyixin.ui.calendar

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PageAdapter(fragmentManager: FragmentManager, val maxIndex: Int) :
    FragmentPagerAdapter(fragmentManager) {
    /**
     * maxIndex is inclusive, so maxIndex 3 gives four pages.
     */
    override fun getCount() = maxIndex + 1

    override fun getItem(position: Int): Fragment {
        return PageFragment.factory.newInstance(position)
    }
}
