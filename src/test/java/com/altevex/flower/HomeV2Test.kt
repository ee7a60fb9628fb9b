/*
 * Checks the second home page in MainActivity. The banner opens the plant camera when the camera
 * permission is granted; otherwise a dialog either asks for the permission or, once it has been
 * refused, opens the app's system settings page. The refusal is kept as the "reject" flag in
 * SPUtils. A final test covers the doc and function entries. Helpers click and idle, find dialog
 * buttons by their text, and answer the permission request as the platform's dialog would.
 */
package com.altevex.flower

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.altevex.flower.model.Image2Txt
import com.altevex.flower.v2.MainActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The extra keys under which the permission request intent carries the permission names and under
 * which its result carries the grant results.
 */
private const val NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
private const val RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"

@RunWith(RobolectricTestRunner::class)
class HomeV2Test {
    // utilcode's provider does this when the app starts on a device.
    private val app = RuntimeEnvironment.getApplication().also { Utils.init(it) }
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Each click is followed by idle, so posted work such as showing a dialog or a fragment
     * transaction has run before the test checks anything.
     */
    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Searches depth first and returns the first TextView whose text equals text, or null when no
     * view in the tree matches.
     */
    private fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { withText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /**
     * Taps the banner, then the dialog's action with the text.
     */
    private fun bannerThenDialog(action: String) {
        click(main.findViewById(R.id.iv_banner))
        // The dialog's buttons are found by their text under the decor view of the latest dialog,
        // so the test does not rely on their ids.
        click(withText(ShadowDialog.getLatestDialog().window!!.decorView, action)!!)
    }

    /**
     * Answers as the system's permission dialog does.
     */
    private fun answerThePermissionRequest(result: Int) {
        val request = shadowOf(main).nextStartedActivityForResult.intent
        shadowOf(main).nextStartedActivity
        assertEquals(listOf(Manifest.permission.CAMERA), request.getStringArrayExtra(NAMES)!!.toList())
        // Replies to the request with the same intent and the same permission, passing the one
        // grant result; idle lets the result callback run.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent().putExtra(NAMES, arrayOf(Manifest.permission.CAMERA)).putExtra(RESULTS, intArrayOf(result)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun assertPlantCamera(intent: Intent?) {
        assertEquals(CameraActivity::class.java.name, intent!!.component!!.className)
        assertEquals(8, intent.getIntExtra("data_key_type", 0))
        assertEquals(
            Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v1/plant", "植物识别"),
            intent.getSerializableExtra("data_key_data")
        )
    }

    @Test
    fun theBannerOpensThePlantCameraWhenTheCameraIsGranted() {
        // With the permission already granted, no dialog is shown and the banner goes straight to
        // the plant camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        click(main.findViewById(R.id.iv_banner))
        assertPlantCamera(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun withoutTheCameraTheDialogAsksForItOrOpensTheSettings() {
        // Cancelling only closes the dialog and starts nothing.
        bannerThenDialog("取消")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(main).nextStartedActivity)

        bannerThenDialog("确定")
        // A first refusal stores reject as true and shows a toast, and no camera is opened.
        answerThePermissionRequest(PackageManager.PERMISSION_DENIED)
        assertTrue(SPUtils.getInstance().getBoolean("reject"))
        assertEquals("请打开相机权限", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)

        // The system's settings app.
        val settings = ComponentName("com.android.settings", "com.android.settings.AppDetails")
        // Registers an activity for ACTION_APPLICATION_DETAILS_SETTINGS with a package data
        // scheme, so that the settings intent has a handler in the shadow package manager.
        shadowOf(app.packageManager).addActivityIfNotPresent(settings)
        shadowOf(app.packageManager).addIntentFilterForActivity(settings, IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("package")
        })
        bannerThenDialog("确定")
        // With reject set, confirming opens the app's details page in settings instead of asking
        // again; the intent is read from the application's started list and names this package.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        assertEquals("package:com.altevex.flower", opened.dataString)

        // Clearing the flag makes the next confirmation ask for the permission again. A grant then
        // opens the plant camera and leaves reject false.
        SPUtils.getInstance().put("reject", false)
        bannerThenDialog("确定")
        answerThePermissionRequest(PackageManager.PERMISSION_GRANTED)
        assertPlantCamera(shadowOf(main).nextStartedActivity)
        assertFalse(SPUtils.getInstance().getBoolean("reject"))
    }

    @Test
    fun docsAndFunctionsOpenTheirPages() {
        // d1 opens WebPage with its doc link, and func1 opens CommonAct with the page_type extra
        // set to page_type_kepu.
        click(main.findViewById(R.id.d1))
        val doc = shadowOf(main).nextStartedActivity
        assertEquals(WebPage::class.java.name, doc.component!!.className)
        assertEquals("https://docs.example/docs/doc1", doc.getStringExtra("data:link"))

        click(main.findViewById(R.id.func1))
        val list = shadowOf(main).nextStartedActivity
        assertEquals(CommonAct::class.java.name, list.component!!.className)
        assertEquals("page_type_kepu", list.getStringExtra("page_type"))
    }
}
