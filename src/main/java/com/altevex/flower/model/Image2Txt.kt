package com.altevex.flower.model

import java.io.Serializable

/**
 * A recognition endpoint and the name of its type; carried in intent extras as data_key_data.
 */
data class Image2Txt(
        var url: String,
        var typeName: String
) : Serializable
