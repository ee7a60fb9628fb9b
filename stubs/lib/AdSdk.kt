/*
 * Stand-in for the app's ad SDK wrapper (com.altevex.flower.ad.AdSdk): an ad service is not
 * rebuilt here, so it shows no ad.
 */
package com.altevex.flower.ad

import android.app.Activity
import android.view.ViewGroup

class AdSdk private constructor() {
    fun showBanner(activity: Activity?, container: ViewGroup?) {
    }

    fun showInterAd(activity: Activity?) {
    }

    companion object {
        private val instance = AdSdk()

        fun getInstance(): AdSdk {
            return instance
        }
    }
}
