package com.qy.xyyixin.ui.calendar

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.g0_2

class PageAdapter(fragmentManager: FragmentManager, val maxIndex: Int) :
    g0_2(fragmentManager) {
    /**
     * Pages run from 0 to maxIndex inclusive, so maxIndex 4 gives 5 pages.
     */
    override fun c() = maxIndex + 1

    override fun p(position: Int): Fragment {
        return PageFragment.factory.newInstance(position)
    }
}
