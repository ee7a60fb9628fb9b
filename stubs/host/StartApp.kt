/*
 * The app's start on this host: Android is had here only under Robolectric, so this launcher,
 * run alone by the README's start command, starts the recognition API's stand-in and points the
 * app at it, launches v2.MainActivity as the system launcher does, then takes a photo from its
 * banner through the camera's stand-in. For the start screen and the result screen it prints the
 * texts shown and writes a picture of the window to target/.
 */
package com.altevex.flower.host

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.altevex.flower.CameraActivity
import com.altevex.flower.Image2ObjResultAct
import com.altevex.flower.R
import com.altevex.flower.v2.MainActivity
import com.blankj.utilcode.util.Utils
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {
    @Test
    fun start() {
        val server = RecognitionServer().start()
        System.setProperty("flower.api.base", server.base)
        try {
            // utilcode's provider does this when the app starts on a device.
            Utils.init(RuntimeEnvironment.getApplication())
            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
            show(main, "start-screen")

            shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
            main.findViewById<View>(R.id.iv_banner).performClick()
            val camera = Robolectric.buildActivity(CameraActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            Camera.answer(camera, Camera.picture(Color.rgb(56, 142, 60), Color.rgb(251, 192, 45)))
            waitUntil { shadowOf(camera).peekNextStartedActivity() != null }
            val result = Robolectric.buildActivity(Image2ObjResultAct::class.java, shadowOf(camera).nextStartedActivity).setup().get()
            waitUntil { result.findViewById<ImageView>(R.id.iv_result).drawable != null }
            show(result, "result-screen")
        } finally {
            server.stop()
            System.clearProperty("flower.api.base")
        }
    }

    companion object {
        /**
         * Runs the main thread's queue until the condition holds, for at most 30 seconds.
         */
        fun waitUntil(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 30_000
            shadowOf(Looper.getMainLooper()).idle()
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        /**
         * Prints the texts that the activity's window shows and writes the window to target/NAME.png.
         */
        fun show(activity: Activity, name: String) {
            val root = activity.window.decorView
            println("== ${activity.javaClass.simpleName}")
            texts(root).forEach { println("  $it") }
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/$name.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  picture: ${file.absolutePath}")
        }

        private fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
