/*
 * Stand-in for RxHttp's gson helper (rxhttp.wrapper.utils.GsonUtil), which no registry here
 * serves: the two calls the app makes, done by gson.
 */
package rxhttp.wrapper.utils

import com.google.gson.Gson

object GsonUtil {
    private val gson = Gson()

    fun toJson(value: Any?): String {
        return gson.toJson(value)
    }

    /**
     * Null for null JSON.
     */
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        return gson.fromJson(json, clazz)
    }
}
