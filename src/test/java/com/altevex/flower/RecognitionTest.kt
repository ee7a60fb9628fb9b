/*
 * Runs the recognition flow end to end against a RecognitionServer on a local port. Bitmaps are
 * drawn here and written as JPEG files, then handed to detect, DetectObjTask or CameraActivity,
 * which upload them. The tests then check the ResultHistoryDao rows, the toasts and the started
 * result activity. The server names a result from the image's dominant colour and reads text with
 * tesseract, so each picture's colours or lines decide the expected answer. Results arrive
 * asynchronously, so checks poll with waitUntil first.
 */
package com.altevex.flower

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.altevex.flower.host.Camera
import com.altevex.flower.host.RecognitionServer
import com.altevex.flower.host.StartApp.Companion.waitUntil
import com.altevex.flower.model.Image2Txt
import com.altevex.flower.model.ImageDetectData
import com.altevex.flower.model.db.ResultHistoryDao
import com.altevex.flower.net.DetectObjBack
import com.altevex.flower.net.DetectObjTask
import com.altevex.flower.net.Url
import com.altevex.flower.utils.detect
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecognitionTest {
    /**
     * Each test instance gets a new server. The property points the app's requests at the server's
     * base URL, and stop() clears it so it does not outlive the server.
     */
    private val server = RecognitionServer().start().also { System.setProperty("flower.api.base", it.base) }
    private val dao = ResultHistoryDao(RuntimeEnvironment.getApplication())
    private val plant = Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v1/plant", "植物识别")
    private val ocr = Image2Txt("https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic", "文字识别")

    @After
    fun stop() {
        server.stop()
        System.clearProperty("flower.api.base")
    }

    /**
     * A plain, resumed AppCompatActivity that detect can show its dialog over and start result
     * screens from.
     */
    private fun host(): Activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun photo(bitmap: Bitmap): String {
        val file = File.createTempFile("photo", ".jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file.path
    }

    private fun text(vararg lines: String): Bitmap {
        // The height grows by 70 per line so that every baseline fits. For example, two lines give
        // a height of 220, with baselines at 100 and 170.
        val bitmap = Bitmap.createBitmap(640, 80 + 70 * lines.size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply { color = Color.BLACK; textSize = 48f; isAntiAlias = true }
        lines.forEachIndexed { i, line -> canvas.drawText(line, 40f, 100f + 70 * i, paint) }
        return bitmap
    }

    /**
     * nextStartedActivity removes the intent it returns, so a second call sees the next intent or
     * null.
     */
    private fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /**
     * Waits until the request's progress dialog has been shown and dismissed.
     */
    private fun waitForTheRequest() = waitUntil { ShadowDialog.getLatestDialog()?.isShowing == false }

    /**
     * CameraActivity started as HomeFragmentV2 starts it.
     */
    private fun plantCamera(): ActivityController<CameraActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), CameraActivity::class.java)
            .putExtra("data_key_type", 8).putExtra("data_key_data", plant)
        return Robolectric.buildActivity(CameraActivity::class.java, intent).setup()
    }

    @Test
    fun aCameraPhotoIsRecognisedSavedAndShown() {
        val controller = plantCamera()
        val camera = controller.get()
        // Green background with a yellow disc. The disc, of radius 60, covers about 11,300 of
        // 76,800 pixels, so green (hue about 0.34, colour class 2) is the larger class and names
        // the plant.
        Camera.answer(camera, Camera.picture(Color.rgb(56, 142, 60), Color.rgb(251, 192, 45)))
        waitUntil { shadowOf(camera).peekNextStartedActivity() != null }
        // The result screen covers it, and back from there goes past it.
        controller.pause().stop()
        assertTrue(camera.isFinishing)

        // single() fails if the photo was saved more or fewer than once under type 8.
        val row = dao.queryHistoryByType(8).single()
        assertEquals("绿萝", row.title)
        assertTrue(File(row.localPath!!).parentFile == camera.cacheDir && File(row.localPath!!).exists())
        // The intent the camera started is opened to check that the result screen shows the saved
        // name.
        val result = Robolectric.buildActivity(Image2ObjResultAct::class.java, started(camera)).setup().get()
        assertEquals("绿萝", result.findViewById<TextView>(R.id.tv_keyword).text.toString())
    }

    @Test
    fun aCancelledPhotoSavesNothing() {
        val camera = plantCamera().get()
        // A null picture answers with RESULT_CANCELED. The activity must then finish without
        // making any request, not even one for a token.
        Camera.answer(camera, null)
        assertTrue(camera.isFinishing)
        assertEquals(0, server.requests)
        assertTrue(dao.queryHistoryByType(8).isEmpty())
    }

    @Test
    fun generalRecognitionIsTitledByTheFirstKeyword() {
        val act = host()
        // Blue (hue about 0.58, colour class 4) covers most of the pixels, while the white disc
        // falls in class 6. So the first keyword comes from the blue class and becomes the row's
        // title.
        detect(act, photo(Camera.picture(Color.rgb(30, 136, 229), Color.WHITE)), 0, Url.general_basic, dao)
        waitUntil { shadowOf(act).peekNextStartedActivity() != null }
        assertEquals("天空", dao.queryHistoryByType(0).single().title)
        val intent = started(act)!!
        assertEquals(Image2ObjResultAct::class.java.name, intent.component!!.className)
        // The default of -2 tells an absent extra apart from type 0.
        assertEquals(0, intent.getIntExtra("result_type", -2))
    }

    @Test
    fun aTaskGivenNoEndpointUsesGeneralRecognition() {
        var keyword: String? = null
        // The task is built without an endpoint, yet the reply must still carry general
        // recognition's keyword list.
        DetectObjTask<ImageDetectData>(host(), photo(Camera.picture(Color.rgb(30, 136, 229), Color.WHITE))).start(object : DetectObjBack<ImageDetectData>() {
            override fun onSuccess(data: ImageDetectData?) {
                keyword = data?.result?.get(0)?.keyword
            }

            override fun onFail(msg: String?) {
            }
        }, ImageDetectData::class.java)
        waitUntil { keyword != null }
        assertEquals("天空", keyword)
    }

    @Test
    fun repliesThatNameNothingToastAndSaveNothing() {
        val act = host()
        // The text endpoint's reply has no logo list.
        detect(act, photo(text("LOGO")), 13, ocr, dao)
        waitUntil { ShadowToast.getTextOfLatestToast() == "识别失败请重试" }
        // An all-white picture gives tesseract no lines, so the text reply is empty and a
        // different toast is shown.
        detect(act, photo(Camera.picture(Color.WHITE, Color.WHITE)), 3, ocr, dao)
        waitUntil { ShadowToast.getTextOfLatestToast() == "检测失败请重试" }
        assertTrue(dao.queryHistoryByType(13).isEmpty() && dao.queryHistoryByType(3).isEmpty())
        assertNull(started(act))
    }

    @Test
    fun handwritingIsSavedAsTextAndShowsItsLines() {
        val act = host()
        // Type 5 is stored under type 3 with a fixed title. The result screen joins the recognised
        // lines, ending each one with a newline.
        detect(act, photo(text("HELLO WORLD", "FLOWER 2024")), 5, ocr, dao)
        waitUntil { shadowOf(act).peekNextStartedActivity() != null }
        assertEquals("文字/手写字", dao.queryHistoryByType(3).single().title)
        assertTrue(dao.queryHistoryByType(5).isEmpty())
        val result = Robolectric.buildActivity(Image2TxtResultAct::class.java, started(act)).setup().get()
        assertEquals("HELLO WORLD\nFLOWER 2024\n", result.findViewById<TextView>(R.id.tv_result).text.toString())
    }

    @Test
    fun tableRecognitionOnlyToastsBusy() {
        val act = host()
        detect(act, photo(text("A | B")), 11, ocr, dao)
        waitUntil { ShadowToast.getTextOfLatestToast() == "服务器繁忙，稍后重试" }
        assertTrue(dao.queryHistoryByType(11).isEmpty())
        assertNull(started(act))
    }

    @Test
    fun failuresSaveNothingAndOpenNothing() {
        val act = host()
        // An empty path must fail before any request reaches the server, token requests included.
        detect(act, "", 8, plant, dao)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(0, server.requests)

        // With the server stopped, the upload fails. Waiting for the dialog to close makes sure
        // the failure was handled before the checks run.
        server.stop()
        detect(act, photo(Camera.picture(Color.GREEN, Color.GREEN)), 8, plant, dao)
        waitForTheRequest()
        assertTrue(dao.queryHistoryByType(8).isEmpty())
        assertNull(started(act))
    }
}
