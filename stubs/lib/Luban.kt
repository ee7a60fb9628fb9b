/*
 * Stand-in for Luban (top.zibin.luban), which no registry here serves: compresses one photo into
 * a new JPEG in the cache directory, its longer side brought to at most 1280 pixels, on a
 * background thread, with the listener's calls on the main thread.
 */
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File)
    fun onError(e: Throwable)
}

class Luban private constructor(private val context: Context) {
    private var file: File? = null
    private var listener: OnCompressListener? = null

    fun load(file: File): Luban {
        this.file = file
        return this
    }

    fun setCompressListener(listener: OnCompressListener): Luban {
        this.listener = listener
        return this
    }

    fun launch() {
        val handler = Handler(Looper.getMainLooper())
        listener?.onStart()
        Thread {
            try {
                val compressed = compress(file!!)
                handler.post { listener?.onSuccess(compressed) }
            } catch (e: Exception) {
                handler.post { listener?.onError(e) }
            }
        }.start()
    }

    /**
     * Every photo is decoded and written out again as a new JPEG here, even a small one, unlike
     * Luban, which by default hands back a file under 100 KB as it is.
     */
    private fun compress(source: File): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.path, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2
        }
        val bitmap = BitmapFactory.decodeFile(source.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IOException("not an image: $source")
        val target = File(context.cacheDir, "luban_${System.nanoTime()}.jpg")
        FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        bitmap.recycle()
        return target
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 60

        fun with(context: Context): Luban {
            return Luban(context)
        }
    }
}
