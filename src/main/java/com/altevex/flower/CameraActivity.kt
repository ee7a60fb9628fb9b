package com.altevex.flower

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.altevex.flower.model.Image2Txt
import com.altevex.flower.model.db.ResultHistoryDao
import com.altevex.flower.utils.detect
import java.io.File

/**
 * Takes a photo with the system camera into a file of its own, then runs detect on it with the
 * type (data_key_type) and endpoint (data_key_data) it was started with. It stays open while the
 * request runs, since the request is tied to its lifecycle; a cancelled photo closes it, and so
 * does the result screen that detect opens over it.
 */
class CameraActivity : AppCompatActivity() {
    private lateinit var photo: File

    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken == true) {
            detect(
                this,
                photo.absolutePath,
                intent.getIntExtra("data_key_type", Image2ObjResultAct.RESULT_TYPE_GENERIC),
                intent.getSerializableExtra("data_key_data") as Image2Txt,
                ResultHistoryDao(this)
            )
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The file's name survives recreation while the camera app is in front.
        photo = File(cacheDir, savedInstanceState?.getString(PHOTO) ?: "photo_${System.currentTimeMillis()}.jpg")
        if (savedInstanceState == null) {
            takePicture.launch(FileProvider.getUriForFile(this, "$packageName.utilcode.fileprovider", photo))
        }
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(PHOTO, photo.name)
    }

    companion object {
        private const val PHOTO = "photo"
    }
}
