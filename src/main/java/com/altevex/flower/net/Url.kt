package com.altevex.flower.net

import com.altevex.flower.model.Image2Txt

/**
 * The recognition API's addresses. The keys are placeholders, to be replaced by the app's own
 * API key and secret.
 */
object Url {
    /**
     * General object and scene recognition; its reply parses as ImageDetectData.
     */
    val general_basic = Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v2/advanced_general", "通用识别")

    private const val TOKEN_URL = "https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials"

    fun getImageToObjectTokenUrl(): String {
        return "$TOKEN_URL&client_id=YOUR_IMAGE_API_KEY&client_secret=YOUR_IMAGE_SECRET_KEY"
    }

    fun getImageToTextTokenUrl(): String {
        return "$TOKEN_URL&client_id=YOUR_OCR_API_KEY&client_secret=YOUR_OCR_SECRET_KEY"
    }
}
