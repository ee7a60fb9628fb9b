/*
 * Stand-in for the system camera app, a device that this host lacks: it answers the photo request
 * of the activity in front with a picture made here, written to the file that the request names,
 * or cancels it.
 */
package com.altevex.flower.host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Shadows.shadowOf

object Camera {
    /**
     * A 320 by 240 picture: a background colour with a disc of another colour in the middle.
     */
    fun picture(background: Int, disc: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(background)
        canvas.drawCircle(160f, 120f, 60f, Paint().apply { color = disc })
        return bitmap
    }

    /**
     * Takes the picture, or cancels the request when there is none.
     */
    fun answer(activity: Activity, picture: Bitmap?) {
        val request = shadowOf(activity).nextStartedActivityForResult
        // Taken off the list of started activities too, which keeps the request apart.
        shadowOf(activity).nextStartedActivity
        if (picture != null) {
            val output = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            activity.contentResolver.openOutputStream(output)!!.use { picture.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        }
        shadowOf(activity).receiveResult(request.intent, if (picture != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
    }
}
