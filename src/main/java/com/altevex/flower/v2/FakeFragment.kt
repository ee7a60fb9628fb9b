/*
 * Shows one title string in a QMUI fragment page and can fade that title out. The title is read
 * from the "title" argument in onCreate and written into tv_title once the view exists.
 * updateAlpha animates the stored titleView, so it has an effect only after onViewCreated has run.
 */
package com.altevex.flower.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.widget.TextView
import com.altevex.flower.R
import com.qmuiteam.qmui.arch.QMUIFragment

class FakeFragment : QMUIFragment() {
    var title: String? = null
    var titleView: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString("title")
    }

    override fun onCreateView(): View {
        return LayoutInflater.from(context)
            .inflate(
                R.layout.fragment_fake_layout,
                null
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView = view.findViewById<TextView>(R.id.tv_title)
        view.findViewById<TextView>(R.id.tv_title).text = title
    }

    /**
     * Fades from fully opaque to transparent over 1000 ms, easing in. fillAfter keeps the title
     * invisible after the animation ends instead of snapping back.
     */
    fun updateAlpha() {
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f).apply {
            interpolator = AccelerateInterpolator()
            duration = 1000
            fillAfter = true
        }
        titleView?.startAnimation(alphaAnimation)
    }
}
