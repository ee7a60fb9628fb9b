/*
 * Runs a chained, asynchronous image detection: the file at filePath is compressed, an access
 * token is fetched, then the compressed image is posted as a Base64 form field to image2Txt's url
 * and the reply is parsed into clazz. Each step starts the next only from its own success
 * callback. Every failure dismisses the loading dialog and reports the error message to onFail.
 * The Activity must also be a LifecycleOwner, because both requests cast it to one.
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

class DetectObjTask<T>(private val context: Activity, private val filePath: String?, private var image2Txt: Image2Txt?) {
    /**
     * Created in compressImage, shown when compression starts, and dismissed on every later
     * success or failure path.
     */
    var tipDialog: QMUITipDialog? = null
    /**
     * Set by start; while it is null, outcomes are dropped through the safe calls.
     */
    private var detectBack: DetectObjBack<T>? = null

    constructor(context: Activity, filePath: String): this (context, filePath, Url.general_basic)

    /**
     * The callback is stored first because later steps run asynchronously. onFail fires
     * synchronously for a null or empty path, and later, with the error's message, when
     * compression or a request fails.
     */
    fun start(detectBack: DetectObjBack<T>?, clazz: Class<T>) {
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
        // The token step receives the compressed copy's path, so the upload reads that copy rather
        // than filePath.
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
        // Only access_token from the parsed TokenData is passed on, and the dialog stays open
        // until detection finishes.
        RxHttp.get(Url.getImageToObjectTokenUrl())
            .asObject(TokenData::class.java)
            .`as`(RxLife.asOnMain(context as LifecycleOwner))
            .subscribe( {
                val token = it.access_token
                detectImage(token, sourcePath, clazz)
            }, {
                tipDialog?.dismiss()
                detectBack?.onFail(it.message)
            })
    }

    private fun detectImage(token: String, sourcePath: String, clazz: Class<T>) {
        val bitmap = BitmapFactory.decodeFile(sourcePath)
        val imgStr = Base64Utils.convertBitmapToBase64(bitmap)

        // The token is appended as a query parameter to image2Txt's url. The reply is parsed into
        // clazz, and the dialog is closed before onSuccess receives it.
        RxHttp.postForm(image2Txt?.url + "?access_token=" + token)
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
