/*
 * Stand-in for the cloud image-recognition API (host aip.baidubce.com), which can't be had here:
 * a small HTTP server on 127.0.0.1 and a free port, answering in the JSON shapes that the app's
 * models parse. The token endpoint issues a new token for any client id and secret it is given;
 * the other endpoints refuse an unknown token and a missing or undecodable image with the API's
 * error shape. Recognition itself can't be had, so the classification endpoints name their result
 * from the image's dominant colour through a small table per endpoint, with the colour's share of
 * the pixels as the score; the text endpoint hands the image to Debian's tesseract.
 * The app reaches it through the setting that RxHttp's stand-in reads (flower.api.base).
 */
package com.altevex.flower.host

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

class RecognitionServer {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    // Requests are answered one at a time, on the server's own thread.
    private val tokens = mutableSetOf<String>()

    /**
     * How many requests the server has answered.
     */
    @Volatile
    var requests = 0
        private set

    val base: String
        get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            requests++
            val (status, reply) = try {
                answer(exchange)
            } catch (e: Exception) {
                500 to error(282000, "internal error: $e")
            }
            val body = Gson().toJson(reply).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json;charset=utf-8")
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    fun start(): RecognitionServer {
        server.start()
        return this
    }

    fun stop() {
        server.stop(0)
    }

    private fun answer(exchange: HttpExchange): Pair<Int, Any> {
        val query = form(exchange.requestURI.rawQuery)
        val path = exchange.requestURI.path
        if (path == "/oauth/2.0/token") {
            if (query["client_id"].isNullOrEmpty() || query["client_secret"].isNullOrEmpty()) {
                return 401 to mapOf("error" to "invalid_client", "error_description" to "unknown client id")
            }
            val token = UUID.randomUUID().toString()
            tokens.add(token)
            return 200 to mapOf("access_token" to token, "expires_in" to 2592000)
        }
        val endpoint = ENDPOINTS[path] ?: return 404 to error(3, "Unsupported openapi method")
        if (query["access_token"] !in tokens) {
            return 401 to error(110, "Access token invalid or no longer valid")
        }
        val encoded = form(String(exchange.requestBody.readBytes()))["image"]
            ?: return 400 to error(216101, "param image not exist")
        val image = try {
            ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(encoded)))
        } catch (e: IllegalArgumentException) {
            null
        } ?: return 400 to error(216201, "image format error")
        return 200 to endpoint(image)
    }

    companion object {
        private val ENDPOINTS = mapOf<String, (BufferedImage) -> Any>(
            "/rest/2.0/image-classify/v2/advanced_general" to { image ->
                val result = colours(image).map { (c, score) ->
                    mapOf("keyword" to SCENES[c], "root" to SCENE_ROOTS[c], "score" to score)
                }
                mapOf("result_num" to result.size, "result" to result)
            },
            "/rest/2.0/image-classify/v1/plant" to { image -> named(image, PLANTS) },
            "/rest/2.0/image-classify/v1/animal" to { image -> named(image, ANIMALS) },
            "/rest/2.0/image-classify/v1/classify/ingredient" to { image -> named(image, INGREDIENTS) },
            "/rest/2.0/ocr/v1/general_basic" to { image ->
                val lines = ocr(image)
                mapOf("words_result" to lines.map { mapOf("words" to it) }, "words_result_num" to lines.size)
            }
        )

        // Colour classes: red, yellow, green, cyan, blue, purple, white, dark.
        private val PLANTS = listOf("月季", "向日葵", "绿萝", "薄荷", "蓝雪花", "薰衣草", "茉莉花", "黑法师")
        private val ANIMALS = listOf("小熊猫", "金毛犬", "树蛙", "翠鸟", "孔雀", "紫水母", "白兔", "黑猫")
        private val INGREDIENTS = listOf("番茄", "香蕉", "黄瓜", "青椒", "蓝莓", "茄子", "白萝卜", "黑木耳")
        private val SCENES = listOf("红色花朵", "沙滩", "草地", "湖泊", "天空", "紫色花卉", "雪景", "夜景")
        private val SCENE_ROOTS = listOf("植物-花", "自然风景", "自然风景", "自然风景", "自然风景", "植物-花", "自然风景", "自然风景")

        private fun error(code: Int, msg: String) = mapOf("error_code" to code, "error_msg" to msg)

        private fun named(image: BufferedImage, names: List<String>): Map<String, Any> {
            val result = colours(image).map { (c, score) -> mapOf("name" to names[c], "score" to score) }
            return mapOf("result_num" to result.size, "result" to result)
        }

        /**
         * The image's colour classes that hold at least a tenth of its pixels, the largest first,
         * each with its share of the pixels rounded to four places.
         */
        fun colours(image: BufferedImage): List<Pair<Int, Double>> {
            val counts = IntArray(8)
            val hsb = FloatArray(3)
            for (y in 0 until image.height) {
                for (x in 0 until image.width) {
                    val rgb = image.getRGB(x, y)
                    java.awt.Color.RGBtoHSB(rgb shr 16 and 255, rgb shr 8 and 255, rgb and 255, hsb)
                    counts[when {
                        hsb[2] < 0.25f -> 7
                        hsb[1] < 0.2f -> if (hsb[2] > 0.6f) 6 else 7
                        else -> intArrayOf(0, 1, 1, 2, 2, 3, 4, 4, 5, 5, 0)[(hsb[0] * 10 + 0.5f).toInt()]
                    }]++
                }
            }
            val total = (image.width * image.height).toDouble()
            return counts.indices.filter { counts[it] >= total / 10 }.sortedByDescending { counts[it] }
                .map { it to Math.round(counts[it] / total * 10000) / 10000.0 }
        }

        /**
         * The image's non-blank lines as tesseract reads them, in simplified Chinese and English.
         */
        private fun ocr(image: BufferedImage): List<String> {
            val file = File.createTempFile("ocr", ".png")
            try {
                ImageIO.write(image, "png", file)
                val process = ProcessBuilder("tesseract", file.path, "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start()
                val text = process.inputStream.bufferedReader().readText()
                check(process.waitFor(60, TimeUnit.SECONDS) && process.exitValue() == 0) { "tesseract failed" }
                return text.lines().map { it.trim() }.filter { it.isNotEmpty() }
            } finally {
                file.delete()
            }
        }

        private fun form(text: String?): Map<String, String> {
            return text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val parts = it.split('=', limit = 2)
                URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
            }
        }
    }
}
