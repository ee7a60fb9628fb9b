/*
 * Stand-in for RxHttp's request builder (rxhttp.wrapper.param.RxHttp), which no registry here
 * serves: the two request forms the app calls, each sent with okhttp off the main thread. A
 * successful body is parsed with gson (a String class takes the body as it is); an unsuccessful
 * status fails the Observable.
 *
 * Setting: the system property flower.api.base, or else the environment variable
 * FLOWER_API_BASE (such as http://127.0.0.1:8080), sends requests for the recognition API's host
 * to that base instead. Unset, requests go where the app says.
 */
package rxhttp.wrapper.param

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import rxhttp.wrapper.utils.GsonUtil

class RxHttp private constructor(private val url: String, private val form: FormBody.Builder?) {
    private val headers = Headers.Builder()

    fun addHeader(key: String, value: String): RxHttp {
        headers.add(key, value)
        return this
    }

    /**
     * Adds a form field; a null value adds nothing.
     */
    fun add(key: String, value: Any?): RxHttp {
        if (value != null) {
            form?.add(key, value.toString())
        }
        return this
    }

    fun <T> asObject(clazz: Class<T>): Observable<T> {
        return Observable.fromCallable {
            val request = Request.Builder().url(target(url)).headers(headers.build())
            if (form != null) {
                request.post(form.build())
            }
            client.newCall(request.build()).execute().use { response ->
                val body = response.body()!!.string()
                if (!response.isSuccessful) {
                    throw IOException("HTTP ${response.code()}: $body")
                }
                @Suppress("UNCHECKED_CAST")
                if (clazz == String::class.java) body as T else GsonUtil.fromJson(body, clazz)!!
            }
        }.subscribeOn(Schedulers.io())
    }

    companion object {
        private const val API_HOST = "aip.baidubce.com"
        private val client = OkHttpClient()

        fun get(url: String): RxHttp {
            return RxHttp(url, null)
        }

        fun postForm(url: String): RxHttp {
            return RxHttp(url, FormBody.Builder())
        }

        private fun target(url: String): HttpUrl {
            val parsed = HttpUrl.get(url)
            val base = System.getProperty("flower.api.base") ?: System.getenv("FLOWER_API_BASE")
            if (base == null || parsed.host() != API_HOST) {
                return parsed
            }
            val to = HttpUrl.get(base)
            return parsed.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()
        }
    }
}
