/*
 * Plain mutable holder of an integer icon, a name and an integer type.
 */
package com.altevex.flower.model

data class HistoryItem(
    var icon: Int,
    var name:String,
    var type:Int
)
