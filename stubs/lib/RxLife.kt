/*
 * Stand-in for RxLife (com.rxjava.rxlife), which no registry here serves: the converter the app
 * passes to Observable.as, delivering on the main thread and disposing when the owner is
 * destroyed.
 */
package com.rxjava.rxlife

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.ObservableConverter
import io.reactivex.android.schedulers.AndroidSchedulers

object RxLife {
    fun <T> asOnMain(owner: LifecycleOwner): ObservableConverter<T, Observable<T>> {
        return ObservableConverter { upstream ->
            upstream.observeOn(AndroidSchedulers.mainThread()).takeUntil(destroyed(owner))
        }
    }

    /**
     * Emits once when the owner is destroyed; subscribed on the main thread, as the lifecycle
     * requires.
     */
    private fun destroyed(owner: LifecycleOwner): Observable<Unit> {
        return Observable.create { emitter ->
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(Unit)
                }
            }
            owner.lifecycle.addObserver(observer)
            emitter.setCancellable {
                AndroidSchedulers.mainThread().scheduleDirect { owner.lifecycle.removeObserver(observer) }
            }
        }
    }
}
