/*
 * Receives a parsed text-recognition result, or a failure message, from DetectTxtTask.
 */
package com.altevex.flower.net

abstract class DetectTxtBack<in T> {
    abstract fun onSuccess(data: T?)
    abstract fun onFail(msg: String?)
}
