/*
 * Pages through a caller-supplied list of FakeFragment instances, returning the stored instance
 * for each position, so the list's size and order define the pager.
 */
package com.altevex.flower.v2

import androidx.fragment.app.FragmentManager
import com.qmuiteam.qmui.arch.QMUIFragment
import com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter

class FakeFragmentAdapter(var fm: FragmentManager, var fmList: MutableList<FakeFragment>) :
    QMUIFragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return fmList.size
    }

    override fun createFragment(i: Int): QMUIFragment {
        return fmList[i]
    }

}
