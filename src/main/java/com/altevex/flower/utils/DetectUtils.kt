/*
 * Recognizes an image according to a numeric type code, saves each accepted result to the history
 * table and opens a result screen. Object types go through DetectObjTask and text types through
 * DetectTxtTask. Each task gets a typed callback and the matching model class. In most branches,
 * onSuccess picks a title, builds a ResultHistoryTableBean with the path, type, JSON of the reply
 * and a timestamp, inserts it through the DAO, then starts Image2ObjResultAct or
 * Image2TxtResultAct. The insert always comes before the launch, so a row exists by the time the
 * screen opens.
 */
package com.altevex.flower.utils

import android.app.Activity
import android.content.Intent
import com.altevex.flower.Image2ObjResultAct
import com.altevex.flower.Image2TxtResultAct
import com.altevex.flower.model.DetectAnimalData
import com.altevex.flower.model.DetectBankData
import com.altevex.flower.model.DetectDriverData
import com.altevex.flower.model.DetectIDData
import com.altevex.flower.model.DetectIngredientData
import com.altevex.flower.model.DetectPlantData
import com.altevex.flower.model.DetectQRData
import com.altevex.flower.model.DetectWordData
import com.altevex.flower.model.Image2Txt
import com.altevex.flower.model.ImageCurrencyData
import com.altevex.flower.model.ImageDetectData
import com.altevex.flower.model.ImageDishData
import com.altevex.flower.model.ImageLandmarkData
import com.altevex.flower.model.ImageLogoData
import com.altevex.flower.model.db.ResultHistoryDao
import com.altevex.flower.model.db.ResultHistoryTableBean
import com.altevex.flower.net.DetectObjBack
import com.altevex.flower.net.DetectObjTask
import com.altevex.flower.net.DetectTxtBack
import com.altevex.flower.net.DetectTxtTask
import com.altevex.flower.v2.util.ToastUtil
import rxhttp.wrapper.utils.GsonUtil

/**
 * 按类型识别图片，保存历史记录并打开结果页
 */
fun detect(
    act: Activity, filePath: String, mType: Int, image2Txt: Image2Txt, resultDao: ResultHistoryDao
) {
    // There is no else branch, so a type code that matches none of the constants starts no task,
    // writes no history and shows nothing.
    when (mType) {
        // These three type codes share the generic ImageDetectData model and all open the object
        // result screen. The stored type and the result_type extra keep the caller's own code, so
        // the three stay distinguishable.
        Image2ObjResultAct.RESULT_TYPE_GENERIC_LOCAL, Image2ObjResultAct.RESULT_TYPE_GENERIC, Image2TxtResultAct.RESULT_TYPE_GOOD -> {
            // The class object passed after the callback must name the same model as the type
            // parameter. Change both together when a branch's model changes.
            DetectObjTask<ImageDetectData>(act, filePath, image2Txt).start(object : DetectObjBack<ImageDetectData>() {
                override fun onSuccess(data: ImageDetectData?) {
                    // The title is the first result's keyword. For example, a reply listing two
                    // matches is saved under the first one's keyword. A null or empty list gives
                    // the fixed failure text instead.
                    val name = if (data?.result != null && data.result!!.isNotEmpty()) {
                        data.result!![0].keyword!!
                    } else {
                        "识别失败"
                    }
                    // The history row gets the image path, the chosen title, the request type and
                    // the whole reply as JSON. Later code can read the stored result back from
                    // that row.
                    ResultHistoryTableBean().apply {
                        this.localPath = filePath
                        this.title = name
                        this.type = mType
                        this.result = GsonUtil.toJson(data)
                        // The timestamp is wall-clock milliseconds, taken when the reply arrives
                        // rather than when the request started.
                        this.time = System.currentTimeMillis()
                    }.also {
                        // The history row is written before the screen is started. A launch that
                        // throws therefore still leaves the row in the table.
                        resultDao?.insertHistoryItem(it)
                        val intent = Intent(act, Image2ObjResultAct::class.java)
                        // Every branch that launches a screen uses the same three extra keys:
                        // result_type, result_path and result_data. The result screens receive the
                        // type, the image path and the parsed reply under these keys.
                        intent.putExtra("result_type", mType)
                        intent.putExtra("result_path", filePath)
                        // A null response passes through as a null extra.
                        intent.putExtra("result_data", data)
                        act.startActivity(intent)
                    }
                }

                // A failed request here writes no history, opens no screen and shows no message.
                override fun onFail(msg: String?) {
                }
            }, ImageDetectData::class.java)
        }
        // Bank card replies are text results and open the text result screen.
        Image2TxtResultAct.RESULT_TYPE_BANK -> {
            DetectTxtTask<DetectBankData>(act, filePath, image2Txt).start(object : DetectTxtBack<DetectBankData>() {
                override fun onSuccess(data: DetectBankData?) {
                    // When the reply has a result object, its bank_name becomes the title as-is.
                    // Only a missing result object falls back to the failure text.
                    val bankName = if (data?.result != null) {
                        data.result!!.bank_name
                    } else {
                        "识别失败"
                    }
                    ResultHistoryTableBean().apply {
                        this.localPath = filePath
                        this.title = bankName
                        this.type = mType
                        this.result = GsonUtil.toJson(data)
                        this.time = System.currentTimeMillis()
                    }.also {
                        resultDao?.insertHistoryItem(it)
                        val intent = Intent(act, Image2TxtResultAct::class.java)
                        intent.putExtra("result_type", mType)
                        intent.putExtra("result_data", data)
                        intent.putExtra("result_path", filePath)
                        act.startActivity(intent)
                    }
                }

                override fun onFail(msg: String?) {
                }
            }, DetectBankData::class.java)
        }
        // Identity card results are always saved under a fixed title, whatever the reply contains.
        Image2TxtResultAct.RESULT_TYPE_ID -> {
            DetectTxtTask<DetectIDData>(act, filePath, image2Txt).start(object : DetectTxtBack<DetectIDData>() {
                override fun onSuccess(data: DetectIDData?) {
                    ResultHistoryTableBean().apply {
                        this.localPath = filePath
                        this.title = "身份证"
                        this.type = mType
                        this.result = GsonUtil.toJson(data)
                        this.time = System.currentTimeMillis()
                    }.also {
                        resultDao?.insertHistoryItem(it)
                        val intent = Intent(act, Image2TxtResultAct::class.java)
                        intent.putExtra("result_type", mType)
                        intent.putExtra("result_data", data)
                        intent.putExtra("result_path", filePath)
                        act.startActivity(intent)
                    }
                }

                override fun onFail(msg: String?) {
                }
            }, DetectIDData::class.java)
        }
        // The network-word and handwriting types share the word model and the same title.
        Image2TxtResultAct.RESULT_TYPE_NET_WORD, Image2TxtResultAct.RESULT_TYPE_HAND_WRITE -> {
            DetectTxtTask<DetectWordData>(act, filePath, image2Txt).start(object : DetectTxtBack<DetectWordData>() {
                override fun onSuccess(data: DetectWordData?) {
                    // A count of zero or below shows a retry toast and returns before the insert.
                    // Such a reply leaves no history row and opens no screen.
                    val wordsResultNum = data?.words_result_num
                    if (wordsResultNum!! <= 0) {
                        ToastUtil.showToast(act, "检测失败请重试")
                        return
                    }
                    ResultHistoryTableBean().apply {
                        this.localPath = filePath
                        this.title = "文字/手写字"
                        // The stored type is always RESULT_TYPE_NET_WORD, even for handwriting. A
                        // handwriting scan is therefore saved under the net-word code, while the
                        // result_type extra below still carries RESULT_TYPE_HAND_WRITE.
                        this.type = Image2TxtResultAct.RESULT_TYPE_NET_WORD
                        this.result = GsonUtil.toJson(data)
                        this.time = System.currentTimeMillis()
                    }.also {
                        resultDao?.insertHistoryItem(it)
                        val intent = Intent(act, Image2TxtResultAct::class.java)
                        intent.putExtra("result_type", mType)
                        intent.putExtra("result_data", data)
                        intent.putExtra("result_path", filePath)
                        act.startActivity(intent)
                    }
                }

                override fun onFail(msg: String?) {
                }
            }, DetectWordData::class.java)
        }
        // QR code results are saved under a fixed title and open the text result screen.
        Image2TxtResultAct.RESULT_TYPE_QR -> {
            DetectTxtTask<DetectQRData>(act, filePath, image2Txt).start(object : DetectTxtBack<DetectQRData>() {
                override fun onSuccess(data: DetectQRData?) {
                    ResultHistoryTableBean().apply {
                        this.localPath = filePath
                        this.title = "二维码"
                        this.type = mType
                        this.result = GsonUtil.toJson(data)
                        this.time = System.currentTimeMillis()
                    }.also {
                        resultDao?.insertHistoryItem(it)
                        val intent = Intent(act, Image2TxtResultAct::class.java)
                        intent.putExtra("result_type", mType)
                        intent.putExtra("result_data", data)
                        intent.putExtra("result_path", filePath)
                        act.startActivity(intent)
                    }
                }

                override fun onFail(msg: String?) {
                }
            }, DetectQRData::class.java)
        }
        // Student card results reuse the word model, but there is no words_result_num check here.
        // A reply with zero words is still saved and shown.
        Image2TxtResultAct.RESULT_TYPE_STUDENT -> {
            DetectTxtTask<DetectWordData>(act, filePath, image2Txt).start(object : DetectTxtBack<DetectWordData>() {
                override fun onSuccess(data: DetectWordData?) {
                    ResultHistoryTableBean().apply {
                        this.localPath = filePath
                        this.title = "学生证"
                        this.type = mType
                        this.result = GsonUtil.toJson(data)
                        this.time = System.currentTimeMillis()
                    }.also {
                        resultDao?.insertHistoryItem(it)
                        val intent = Intent(act, Image2TxtResultAct::class.java)
                        intent.putExtra("result_type", mType)
                        intent.putExtra("result_data", data)
                        intent.putExtra("result_path", filePath)
                        act.startActivity(intent)
                    }
                }

                override fun onFail(msg: String?) {
                }
            }, DetectWordData::class.java)
        }
        // Driving licence results use their own model and are saved under a fixed title.
        Image2TxtResultAct.RESULT_TYPE_LICENCE -> {
            DetectTxtTask<DetectDriverData>(act, filePath, image2Txt).start(object : DetectTxtBack<DetectDriverData>() {
                override fun onSuccess(data: DetectDriverData?) {
                    ResultHistoryTableBean().apply {
                        this.localPath = filePath
                        this.title = "驾驶证"
                        this.type = mType
                        this.result = GsonUtil.toJson(data)
                        this.time = System.currentTimeMillis()
                    }.also {
                        resultDao?.insertHistoryItem(it)
                        val intent = Intent(act, Image2TxtResultAct::class.java)
                        intent.putExtra("result_type", mType)
                        intent.putExtra("result_data", data)
                        intent.putExtra("result_path", filePath)
                        act.startActivity(intent)
                    }
                }

                override fun onFail(msg: String?) {
                }
            }, DetectDriverData::class.java)
        }
        // Types 8 and 12 share the plant model. In this and the later object branches the title is
        // the first result's name, or the typeName when the reply names none.
        Image2TxtResultAct.RESULT_TYPE_PLANT, Image2TxtResultAct.RESULT_TYPE_FLOWER -> {
            DetectObjTask<DetectPlantData>(act, filePath, image2Txt).start(object : DetectObjBack<DetectPlantData>() {
                override fun onSuccess(data: DetectPlantData?) {
                    val name = if (data?.result != null && data.result!!.size > 0) data.result!![0].name else image2Txt.typeName
                    ResultHistoryTableBean().apply {
                        this.localPath = filePath
                        this.title = name
                        this.type = mType
                        this.result = GsonUtil.toJson(data)
                        this.time = System.currentTimeMillis()
                    }.also {
                        resultDao?.insertHistoryItem(it)
                        // The plant and flower results go to the object result screen, not the
                        // text one.
                        val intent = Intent(act, Image2ObjResultAct::class.java)
                        intent.putExtra("result_type", mType)
                        intent.putExtra("result_data", data)
                        intent.putExtra("result_path", filePath)
                        act.startActivity(intent)
                    }
                }

                override fun onFail(msg: String?) {
                }
            }, DetectPlantData::class.java)
        }
        // Animal results follow the same title rule as plants, using the first entry's name or the
        // typeName.
        Image2TxtResultAct.RESULT_TYPE_ANIMAL -> {
            DetectObjTask<DetectAnimalData>(act, filePath, image2Txt).start(object : DetectObjBack<DetectAnimalData>() {
                override fun onSuccess(data: DetectAnimalData?) {
                    val name = if (data?.result != null && data.result!!.size > 0) data.result!![0].name else image2Txt.typeName
                    ResultHistoryTableBean().apply {
                        this.localPath = filePath
                        this.title = name
                        this.type = mType
                        this.result = GsonUtil.toJson(data)
                        this.time = System.currentTimeMillis()
                    }.also {
                        resultDao?.insertHistoryItem(it)
                        val intent = Intent(act, Image2ObjResultAct::class.java)
                        intent.putExtra("result_type", mType)
                        intent.putExtra("result_data", data)
                        intent.putExtra("result_path", filePath)
                        act.startActivity(intent)
                    }
                }

                override fun onFail(msg: String?) {
                }
            }, DetectAnimalData::class.java)
        }
        // The fruit type parses its reply into the ingredient model.
        Image2TxtResultAct.RESULT_TYPE_FRUIT -> {
            DetectObjTask<DetectIngredientData>(act, filePath, image2Txt).start(object : DetectObjBack<DetectIngredientData>() {
                override fun onSuccess(data: DetectIngredientData?) {
                    val name = if (data?.result != null && data.result!!.size > 0) data.result!![0].name else image2Txt.typeName
                    ResultHistoryTableBean().apply {
                        this.localPath = filePath
                        this.title = name
                        this.type = mType
                        this.result = GsonUtil.toJson(data)
                        this.time = System.currentTimeMillis()
                    }.also {
                        resultDao?.insertHistoryItem(it)
                        val intent = Intent(act, Image2ObjResultAct::class.java)
                        intent.putExtra("result_type", mType)
                        intent.putExtra("result_path", filePath)
                        // Only this branch adds result_data conditionally. A null reply reaches
                        // the screen with no result_data extra at all, where the other branches
                        // pass a null extra.
                        if (null != data) {
                            intent.putExtra("result_data", data)
                        }
                        act.startActivity(intent)
                    }
                }

                override fun onFail(msg: String?) {
                    // This is the only branch whose onFail shows the task's failure message as a
                    // toast. Every other failure path in this function stays silent.
                    ToastUtil.showToast(act, msg)
                }
            }, DetectIngredientData::class.java)
        }
        // The form type asks for the raw reply as a String. Success only shows a server-busy
        // toast, with no history row and no screen, and failure shows nothing.
        Image2TxtResultAct.RESULT_TYPE_FORM -> {
            DetectTxtTask<String>(act, filePath, image2Txt).start(object : DetectTxtBack<String>() {
                override fun onSuccess(data: String?) {
                    ToastUtil.showToast(act, "服务器繁忙，稍后重试")
                }

                override fun onFail(msg: String?) {

                }
            }, String::class.java)
        }
        Image2TxtResultAct.RESULT_TYPE_LOGO -> {// logo
            DetectObjTask<ImageLogoData>(act, filePath, image2Txt).start(object : DetectObjBack<ImageLogoData>() {
                override fun onSuccess(data: ImageLogoData?) {
                    // A null reply or an empty result list shows a retry toast and returns before
                    // anything is saved.
                    if (data?.result == null || data.result.isNullOrEmpty()) {
                        ToastUtil.showToast(act, "识别失败请重试")
                        return
                    }
                    // After the guard above, the list has at least one entry, so the title is the
                    // first logo's name.
                    val name = if (data?.result != null && data.result!!.isNotEmpty()) data.result!![0].name else image2Txt.typeName
                    ResultHistoryTableBean().apply {
                        this.localPath = filePath
                        this.title = name
                        this.type = mType
                        this.result = GsonUtil.toJson(data)
                        this.time = System.currentTimeMillis()
                    }.also {
                        resultDao?.insertHistoryItem(it)
                        val intent = Intent(act, Image2ObjResultAct::class.java)
                        intent.putExtra("result_type", mType)
                        intent.putExtra("result_data", data)
                        intent.putExtra("result_path", filePath)
                        act.startActivity(intent)
                    }
                }

                override fun onFail(msg: String?) {
                }
            }, ImageLogoData::class.java)
        }
        // Dish results take the first entry's name as the title, or the typeName when the list is
        // null or empty.
        Image2TxtResultAct.RESULT_TYPE_DISH -> {
            DetectObjTask<ImageDishData>(act, filePath, image2Txt).start(object : DetectObjBack<ImageDishData>() {
                override fun onSuccess(data: ImageDishData?) {
                    val name = if (data?.result != null && data.result!!.size > 0) data.result!![0].name else image2Txt.typeName
                    ResultHistoryTableBean().apply {
                        this.localPath = filePath
                        this.title = name
                        this.type = mType
                        this.result = GsonUtil.toJson(data)
                        this.time = System.currentTimeMillis()
                    }.also {
                        // The insert sits outside the try, so a launch that throws still leaves
                        // this history row. The user then gets a retry toast even though the
                        // result was stored.
                        resultDao?.insertHistoryItem(it)
                        // Only intent building and startActivity are guarded here. A failed
                        // launch becomes a retry toast.
                        try {
                            val intent = Intent(act, Image2ObjResultAct::class.java)
                            intent.putExtra("result_type", mType)
                            intent.putExtra("result_data", data)
                            intent.putExtra("result_path", filePath)
                            act.startActivity(intent)
                        } catch (e: Exception) {
                            ToastUtil.showToast(act, "识别失败请重试")
                        }
                    }
                }

                override fun onFail(msg: String?) {
                }
            }, ImageDishData::class.java)
        }
        // The landmark reply holds a single result object rather than a list. The title is its
        // landmark field when that is non-null, else the typeName.
        Image2TxtResultAct.RESULT_TYPE_LAND -> {
            DetectObjTask<ImageLandmarkData>(act, filePath, image2Txt).start(object : DetectObjBack<ImageLandmarkData>() {
                override fun onSuccess(data: ImageLandmarkData?) {
                    val name = if (data?.result != null && data.result.landmark != null) data.result.landmark else image2Txt.typeName
                    ResultHistoryTableBean().apply {
                        this.localPath = filePath
                        this.title = name
                        this.type = mType
                        this.result = GsonUtil.toJson(data)
                        this.time = System.currentTimeMillis()
                    }.also {
                        resultDao?.insertHistoryItem(it)
                        val intent = Intent(act, Image2ObjResultAct::class.java)
                        intent.putExtra("result_type", mType)
                        intent.putExtra("result_data", data)
                        intent.putExtra("result_path", filePath)
                        act.startActivity(intent)
                    }
                }

                override fun onFail(msg: String?) {
                }
            }, ImageLandmarkData::class.java)
        }
        // Currency replies also hold a single result object. The title is its currencyName when
        // non-null, otherwise the typeName.
        Image2TxtResultAct.RESULT_TYPE_MONEY -> {
            DetectObjTask<ImageCurrencyData>(act, filePath, image2Txt).start(object : DetectObjBack<ImageCurrencyData>() {
                override fun onSuccess(data: ImageCurrencyData?) {
                    val name = if (data?.result != null && data.result.currencyName != null) data.result.currencyName else image2Txt.typeName
                    ResultHistoryTableBean().apply {
                        this.localPath = filePath
                        this.title = name
                        this.type = mType
                        this.result = GsonUtil.toJson(data)
                        this.time = System.currentTimeMillis()
                    }.also {
                        resultDao?.insertHistoryItem(it)
                        val intent = Intent(act, Image2ObjResultAct::class.java)
                        intent.putExtra("result_type", mType)
                        intent.putExtra("result_data", data)
                        intent.putExtra("result_path", filePath)
                        act.startActivity(intent)
                    }
                }

                override fun onFail(msg: String?) {
                }
            }, ImageCurrencyData::class.java)
        }
    }
}
