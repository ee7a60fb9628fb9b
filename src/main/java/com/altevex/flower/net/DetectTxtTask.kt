/*
 * Turns an image file into recognised text in three chained asynchronous steps: Luban compresses
 * the file, a token request runs, and then the Base64 image is posted to a fixed recognition
 * endpoint with the reply parsed into clazz. Each step is started only from the previous step's
 * success callback. The loading dialog spans all three steps. Any failure closes the dialog and
 * passes the error message to onFail. The Activity must also implement LifecycleOwner, or the
 * casts in both requests throw.
 */
package com.altevex.flower.net

import android.app.Activity
import android.graphics.BitmapFactory
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.altevex.flower.model.Image2Txt
import com.altevex.flower.model.TokenData
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.rxjava.rxlife.RxLife
import java.io.File
import rxhttp.wrapper.param.RxHttp
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class DetectTxtTask<T>(private val context: Activity, private val filePath: String?, private var image2Txt: Image2Txt?) {
    /**
     * Built in compressImage, shown on compression start, and dismissed on every terminal success
     * or failure.
     */
    var tipDialog: QMUITipDialog? = null
    /**
     * Assigned in start; if it is null, every outcome is silently dropped.
     */
    private var detectBack: DetectTxtBack<T>? = null

    constructor(context: Activity, filePath: String): this (context, filePath, null)

    /**
     * The callback is stored before the async work begins. onFail is reported synchronously when
     * filePath is null or empty, and later, with the error's message, when compression or a
     * request fails.
     */
    fun start(detectBack: DetectTxtBack<T>?, clazz: Class<T>) {
        this.detectBack = detectBack
        if (!TextUtils.isEmpty(filePath)) {
            compressImage(filePath!!, clazz)
        } else {
            detectBack?.onFail("图片不能为空")
        }
    }

    private fun compressImage(resultPath: String, clazz: Class<T>) {
        tipDialog = QMUITipDialog.Builder(context)
            .setTipWord("图片检测中")
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .create()
        // On success the compressed file's path, not filePath, flows into getToken, so only the
        // compressed copy is decoded and sent.
        Luban.with(context)
            .load(File(resultPath))
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    tipDialog?.show()
                }

                override fun onSuccess(file: File) {
                    getToken(file.absolutePath, clazz)
                }

                override fun onError(e: Throwable) {
                    tipDialog?.dismiss()
                    detectBack?.onFail(e.message)
                }
            }).launch()
    }

    private fun getToken(sourcePath: String, clazz: Class<T>) {
        // The reply is parsed into TokenData and only its access_token moves on; the dialog is not
        // closed here on success.
        RxHttp.get(Url.getImageToTextTokenUrl())
            .asObject(TokenData::class.java)
            .`as`(RxLife.asOnMain(context as LifecycleOwner))
            .subscribe( {
                val token = it.access_token
                detectTxt(token, sourcePath, clazz)
            }, {
                tipDialog?.dismiss()
                detectBack?.onFail(it.message)
            })
    }

    private fun detectTxt(token: String, sourcePath: String, clazz: Class<T>) {
        val bitmap = BitmapFactory.decodeFile(sourcePath)
        val imgStr = Base64Utils.convertBitmapToBase64(bitmap)

        // The endpoint here is fixed in code rather than read from image2Txt, and the token is
        // interpolated into its query string. The parsed body reaches onSuccess only after the
        // dialog is dismissed.
        RxHttp.postForm(" https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic?access_token=${token}")
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .add("id_card_side", "front") // 前面
            .add("image", imgStr)
            .asObject(clazz)
            .`as`(RxLife.asOnMain(context as LifecycleOwner))
            .subscribe( {
                tipDialog?.dismiss()
                detectBack?.onSuccess(it)
            }, {
                tipDialog?.dismiss()
                detectBack?.onFail(it.message)
            })

    }
}
