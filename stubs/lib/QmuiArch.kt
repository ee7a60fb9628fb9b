/*
 * Stand-in for QMUI's arch module (com.qmuiteam.qmui.arch), which no registry here serves: the
 * base classes the app extends, over androidx, with only the members it calls or overrides.
 */
package com.qmuiteam.qmui.arch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

open class QMUIActivity : AppCompatActivity()

abstract class QMUIFragmentActivity : AppCompatActivity() {
    /**
     * The id of the view that holds the activity's fragments.
     */
    abstract fun getContextViewId(): Int
}

abstract class QMUIFragment : Fragment() {
    /**
     * The fragment's view, built without the inflater arguments.
     */
    protected abstract fun onCreateView(): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return onCreateView()
    }
}

abstract class QMUIFragmentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    abstract fun createFragment(i: Int): QMUIFragment

    override fun getItem(position: Int): Fragment {
        return createFragment(position)
    }
}
