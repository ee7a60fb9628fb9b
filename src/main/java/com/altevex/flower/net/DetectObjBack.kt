package com.altevex.flower.net

/**
 * Contravariant in T, so a callback for a supertype accepts subtype results.
 */
interface DetectObjBack<in T> {
    fun onSuccess(data: T)
    fun onFail(msg: String)
}
