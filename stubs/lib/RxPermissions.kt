/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry here serves: asks
 * the system for the permissions through the activity's result registry and emits whether all
 * were granted.
 */
package com.tbruyelle.rxpermissions2

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicInteger

class RxPermissions(private val activity: FragmentActivity) {
    fun request(vararg permissions: String): Observable<Boolean> {
        return Observable.create { emitter ->
            var launcher: ActivityResultLauncher<Array<String>>? = null
            launcher = activity.activityResultRegistry.register(
                "rxpermissions#${requests.incrementAndGet()}",
                ActivityResultContracts.RequestMultiplePermissions()
            ) { results ->
                launcher?.unregister()
                // An empty answer means the request was cancelled.
                emitter.onNext(results.isNotEmpty() && results.values.all { it })
                emitter.onComplete()
            }
            launcher.launch(arrayOf(*permissions))
        }
    }

    companion object {
        private val requests = AtomicInteger()
    }
}
