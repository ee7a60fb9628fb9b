package com.altevex.flower.model

/**
 * The OAuth token reply; only the token itself is read.
 */
data class TokenData(
        var access_token: String
)
