/*
 * Shows text briefly as a short toast from the given activity.
 */
package com.altevex.flower.v2.util

import android.app.Activity
import android.widget.Toast

object ToastUtil {
    fun showToast(activity: Activity, text: String?) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }
}
