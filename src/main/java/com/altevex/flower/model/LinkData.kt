/*
 * Pairs a link string with an integer id, with no parceling.
 */
package com.altevex.flower.model

data class LinkData (
        var link: String,
        var id: Int
    )
