/*
 * Hosts HomeFragment inside MainActivity under Robolectric and checks where each tile leads. The
 * album test starts a RecognitionServer, sets flower.api.base to it, feeds a photo to
 * PictureSelector's listener, then checks the saved history row and the started result screen. The
 * tile test checks the camera, article and tab switches.
 */
package com.altevex.flower

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import com.altevex.flower.host.Camera
import com.altevex.flower.host.RecognitionServer
import com.altevex.flower.host.StartApp.Companion.waitUntil
import com.altevex.flower.model.Image2Txt
import com.altevex.flower.model.db.ResultHistoryDao
import com.altevex.flower.model.getRecSkillData
import com.altevex.flower.v2.MainActivity
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The first home page, which no screen of the app hosts, hosted in MainActivity.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeV1Test {
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * commitNow adds the fragment at once, so its views exist before the first click.
     */
    private val home = HomeFragment().also {
        main.supportFragmentManager.beginTransaction().add(R.id.fragment_container, it).commitNow()
    }

    private fun click(id: Int) = home.requireView().findViewById<View>(id).performClick()

    @Test
    fun anAlbumPickIsScannedSavedAndShown() {
        val server = RecognitionServer().start()
        System.setProperty("flower.api.base", server.base)
        // finally stops the server and clears the property, so a failing assertion does not leave
        // either set for the next test.
        try {
            click(R.id.iv_local)
            assertEquals(PictureSelectorActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
            val photo = File(main.cacheDir, "album.jpg")
            // Native graphics mode gives Bitmap.compress real JPEG output, so the file written
            // here holds an actual image.
            photo.outputStream().use { Camera.picture(Color.rgb(30, 136, 229), Color.WHITE).compress(Bitmap.CompressFormat.JPEG, 95, it) }
            // Hands the pick straight to PictureSelector's result listener, as if the photo had
            // been chosen in the album; realPath is the path that detect receives.
            PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { realPath = photo.path }))
            // The test waits until a result screen has been started, and only then checks the
            // database and the started intent.
            waitUntil { shadowOf(main).peekNextStartedActivity() != null }

            // single fails unless exactly one row of type -1 was saved. The row's title comes from
            // the server's reply.
            val row = ResultHistoryDao(main).queryHistoryByType(-1).single()
            assertEquals("天空", row.title)
            assertEquals(photo.path, row.localPath)
            val result = shadowOf(main).nextStartedActivity
            assertEquals(Image2ObjResultAct::class.java.name, result.component!!.className)
            assertEquals(-1, result.getIntExtra("result_type", 0))
        } finally {
            server.stop()
            System.clearProperty("flower.api.base")
        }
    }

    @Test
    fun tilesOpenTheCameraTheRecommendedArticlesAndThePlantTab() {
        // The animal tile starts CameraActivity with type 9 and the animal endpoint as
        // data_key_data.
        click(R.id.iv_cell2)
        val camera = shadowOf(main).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, camera.component!!.className)
        assertEquals(9, camera.getIntExtra("data_key_type", 0))
        assertEquals(
            Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v1/animal", "动物识别"),
            camera.getSerializableExtra("data_key_data")
        )

        click(R.id.skill1)
        val web = shadowOf(main).nextStartedActivity
        assertEquals(getRecSkillData()[0].title, web.getStringExtra("data:title"))
        assertEquals(getRecSkillData()[0].link, web.getStringExtra("data:link"))

        click(R.id.more)
        // idle runs the tab switch, after which the fragment tagged "1" must be shown.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(main.supportFragmentManager.findFragmentByTag("1")!!.isHidden)
    }
}
