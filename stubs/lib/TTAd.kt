/*
 * Stand-in for the types of the ad SDK (com.bytedance.sdk.openadsdk) that Image2TxtResultAct
 * implements and calls: an ad service is not rebuilt here, and nothing loads an ad through them.
 */
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.view.View

interface TTAdNative {
    interface NativeExpressAdListener {
        fun onError(code: Int, message: String?)
        fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?)
    }
}

interface TTNativeExpressAd {
    fun setExpressInteractionListener(listener: AdInteractionListener)
    fun showInteractionExpressAd(activity: Activity)
    fun render()

    interface AdInteractionListener {
        fun onAdDismiss()
        fun onRenderFail(view: View?, msg: String?, code: Int)
        fun onRenderSuccess(view: View?, width: Float, height: Float)
        fun onAdClicked(view: View?, type: Int)
        fun onAdShow(view: View?, type: Int)
    }
}
