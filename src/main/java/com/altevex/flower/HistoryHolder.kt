/*
 * Fills one saved-recognition row and turns a tap into a reopened result screen. setData shows the
 * image at data.localPath, the formatted time and the title. It then sets a click listener that
 * switches on data.type, parses the stored JSON in data.result with GsonUtil into the model class
 * for that type, and starts a result activity with three extras: result_type, result_path and
 * result_data. The GENERIC types and PLANT, FRUIT, LOGO and ANIMAL open Image2ObjResultAct. BANK,
 * ID, QR, HAND_WRITE, STUDENT, NET_WORD and LICENCE open Image2TxtResultAct. A stored type with no
 * branch makes the tap do nothing.
 */
package com.altevex.flower

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altevex.flower.model.DetectAnimalData
import com.altevex.flower.model.DetectBankData
import com.altevex.flower.model.DetectDriverData
import com.altevex.flower.model.DetectIDData
import com.altevex.flower.model.DetectIngredientData
import com.altevex.flower.model.DetectPlantData
import com.altevex.flower.model.DetectQRData
import com.altevex.flower.model.DetectWordData
import com.altevex.flower.model.ImageDetectData
import com.altevex.flower.model.ImageLogoData
import com.altevex.flower.model.db.ResultHistoryTableBean
import com.altevex.flower.v2.util.ToastUtil
import com.bumptech.glide.Glide
import java.io.File
import java.text.SimpleDateFormat
import rxhttp.wrapper.utils.GsonUtil

/**
 * mView is the inflated row. All view lookups and the click listener hang off it, and its context
 * starts every activity below.
 */
class HistoryHolder(var mView: View): RecyclerView.ViewHolder(mView) {
    fun setData(data: ResultHistoryTableBean) {
        // Glide.with(mView) ties the request to the lifecycle of whatever hosts the view, and the
        // image is decoded from the local file off the main thread.
        Glide.with(mView).load(File(data.localPath)).into(mView.findViewById<ImageView>(R.id.iv_cover))
        // A new formatter is made on every bind. The pattern gives 24-hour time, and because no
        // locale or time zone is given, the text follows the device defaults.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // DateFormat.format accepts only a Date or a Number of epoch milliseconds; any other type
        // for data.time makes it throw IllegalArgumentException.
        mView.findViewById<TextView>(R.id.tv_date).text = dateFormat.format(data.time)
        mView.findViewById<TextView>(R.id.tv_title).text = data.title
        // Reopen the result screen for the stored recognition type with its saved JSON result
        mView.setOnClickListener {
            // This when is a statement with no else, so an unmatched type is silently ignored.
            // Each branch fixes two things: which activity opens and which class data.result is
            // parsed into. Adding a type means adding a branch with both. The JSON is parsed again
            // on every tap, not once at bind time.
            when (data.type) {
                // Both generic types reopen under RESULT_TYPE_GENERIC. A record saved as
                // RESULT_TYPE_GENERIC_LOCAL therefore reaches Image2ObjResultAct under the generic
                // type, and both kinds parse as ImageDetectData.
                Image2ObjResultAct.RESULT_TYPE_GENERIC_LOCAL, Image2ObjResultAct.RESULT_TYPE_GENERIC -> {
                    mView.context.startActivity(
                        Intent(
                            mView.context,
                            Image2ObjResultAct::class.java
                        ).apply {
                            putExtra(
                                "result_type",
                                Image2ObjResultAct.RESULT_TYPE_GENERIC
                            )
                            // result_path carries the same localPath the row's cover was loaded
                            // from.
                            putExtra(
                                "result_path", data.localPath
                            )
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(
                                    data.result,
                                    ImageDetectData::class.java
                                )
                            )
                        }
                    )
                }
                // The constant is declared in Image2TxtResultAct, yet plant results open
                // Image2ObjResultAct, as fruit, logo and animal do below. The JSON becomes
                // DetectPlantData.
                Image2TxtResultAct.RESULT_TYPE_PLANT -> {
                    mView.context.startActivity(
                        Intent(
                            mView.context,
                            Image2ObjResultAct::class.java
                        ).apply {
                            putExtra(
                                "result_type",
                                Image2TxtResultAct.RESULT_TYPE_PLANT
                            )
                            putExtra(
                                "result_path", data.localPath
                            )
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(
                                    data.result,
                                    DetectPlantData::class.java
                                )
                            )
                        }
                    )
                }
                // Fruit records parse as DetectIngredientData; no fruit-specific class is used.
                Image2TxtResultAct.RESULT_TYPE_FRUIT -> {
                    mView.context.startActivity(
                        Intent(
                            mView.context,
                            Image2ObjResultAct::class.java
                        ).apply {
                            putExtra(
                                "result_type",
                                Image2TxtResultAct.RESULT_TYPE_FRUIT
                            )
                            putExtra(
                                "result_path", data.localPath
                            )
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(
                                    data.result,
                                    DetectIngredientData::class.java
                                )
                            )
                        }
                    )
                }
                Image2TxtResultAct.RESULT_TYPE_LOGO -> {
                    // The raw stored JSON string is shown as a toast before the launch. The cast
                    // requires the row's context to be an Activity; any other context throws
                    // ClassCastException here, and the screen is never started.
                    ToastUtil.showToast(mView.context as Activity, data.result)
                    mView.context.startActivity(
                        Intent(
                            mView.context,
                            Image2ObjResultAct::class.java
                        ).apply {
                            putExtra(
                                "result_type",
                                Image2TxtResultAct.RESULT_TYPE_LOGO
                            )
                            putExtra(
                                "result_path", data.localPath
                            )
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(
                                    data.result,
                                    ImageLogoData::class.java
                                )
                            )
                        }
                    )
                }
                // Animal records follow the same pattern as plant, with DetectAnimalData as the
                // parse target.
                Image2TxtResultAct.RESULT_TYPE_ANIMAL -> {
                    mView.context.startActivity(
                        Intent(
                            mView.context,
                            Image2ObjResultAct::class.java
                        ).apply {
                            putExtra(
                                "result_type",
                                Image2TxtResultAct.RESULT_TYPE_ANIMAL
                            )
                            putExtra(
                                "result_path", data.localPath
                            )
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(
                                    data.result,
                                    DetectAnimalData::class.java
                                )
                            )
                        }
                    )
                }
                // From this branch on, every type opens Image2TxtResultAct instead, with the same
                // three extra keys.
                Image2TxtResultAct.RESULT_TYPE_BANK -> {
                    mView.context.startActivity(
                        Intent(
                            mView.context,
                            Image2TxtResultAct::class.java
                        ).apply {
                            putExtra(
                                "result_type",
                                Image2TxtResultAct.RESULT_TYPE_BANK
                            )
                            putExtra(
                                "result_path", data.localPath
                            )
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(data.result, DetectBankData::class.java)
                            )
                        }
                    )
                }
                // ID records parse as DetectIDData, and QR records below parse as DetectQRData.
                // Each gets its own class, unlike the three word types further down.
                Image2TxtResultAct.RESULT_TYPE_ID -> {
                    mView.context.startActivity(
                        Intent(
                            mView.context,
                            Image2TxtResultAct::class.java
                        ).apply {
                            putExtra(
                                "result_type",
                                Image2TxtResultAct.RESULT_TYPE_ID
                            )
                            putExtra(
                                "result_path", data.localPath
                            )
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(data.result, DetectIDData::class.java)
                            )
                        }
                    )
                }
                Image2TxtResultAct.RESULT_TYPE_QR -> {
                    mView.context.startActivity(
                        Intent(
                            mView.context,
                            Image2TxtResultAct::class.java
                        ).apply {
                            putExtra(
                                "result_type",
                                Image2TxtResultAct.RESULT_TYPE_QR
                            )
                            putExtra(
                                "result_path", data.localPath
                            )
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(data.result, DetectQRData::class.java)
                            )
                        }
                    )
                }
                // HAND_WRITE, STUDENT and NET_WORD all parse as DetectWordData, so only
                // result_type tells the opened screen which of the three the record was.
                Image2TxtResultAct.RESULT_TYPE_HAND_WRITE -> {
                    mView.context.startActivity(
                        Intent(
                            mView.context,
                            Image2TxtResultAct::class.java
                        ).apply {
                            putExtra(
                                "result_type",
                                Image2TxtResultAct.RESULT_TYPE_HAND_WRITE
                            )
                            putExtra(
                                "result_path", data.localPath
                            )
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(data.result, DetectWordData::class.java)
                            )
                        }
                    )
                }
                Image2TxtResultAct.RESULT_TYPE_STUDENT -> {
                    mView.context.startActivity(
                        Intent(
                            mView.context,
                            Image2TxtResultAct::class.java
                        ).apply {
                            putExtra(
                                "result_type",
                                Image2TxtResultAct.RESULT_TYPE_STUDENT
                            )
                            putExtra(
                                "result_path", data.localPath
                            )
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(data.result, DetectWordData::class.java)
                            )
                        }
                    )
                }
                Image2TxtResultAct.RESULT_TYPE_NET_WORD -> {
                    mView.context.startActivity(
                        Intent(
                            mView.context,
                            Image2TxtResultAct::class.java
                        ).apply {
                            putExtra(
                                "result_type",
                                Image2TxtResultAct.RESULT_TYPE_NET_WORD
                            )
                            putExtra(
                                "result_path", data.localPath
                            )
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(data.result, DetectWordData::class.java)
                            )
                        }
                    )
                }
                // LICENCE is the last branch and parses as DetectDriverData. The extra keys are
                // string literals repeated in every branch, so renaming one means changing each
                // copy.
                Image2TxtResultAct.RESULT_TYPE_LICENCE -> {
                    mView.context.startActivity(
                        Intent(
                            mView.context,
                            Image2TxtResultAct::class.java
                        ).apply {
                            putExtra(
                                "result_type",
                                Image2TxtResultAct.RESULT_TYPE_LICENCE
                            )
                            putExtra(
                                "result_path", data.localPath
                            )
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(data.result, DetectDriverData::class.java)
                            )
                        }
                    )
                }
            }
        }
    }
}
