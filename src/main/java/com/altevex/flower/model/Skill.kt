package com.altevex.flower.model

/**
 * Four non-null strings. Equality and copy come from the data class.
 */
data class Skill (
        var time: String,
        var title: String,
        var cover: String,
        var  link: String
)
