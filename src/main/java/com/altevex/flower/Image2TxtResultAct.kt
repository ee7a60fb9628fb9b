/*
 * Shows the outcome of an image recognition request. onCreate reads a type code, an optional image
 * path and a Parcelable result from the launching Intent. It loads the image with Glide and
 * formats the result into tv_result in a way that depends on the type. The copy button requests an
 * interstitial ad and then puts whatever tv_result shows on the clipboard. The activity also
 * listens for native express ad loads, rendering the first ad and showing it once rendering
 * succeeds.
 */
package com.altevex.flower

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.altevex.flower.ad.AdSdk
import com.altevex.flower.model.DetectBankData
import com.altevex.flower.model.DetectDriverData
import com.altevex.flower.model.DetectIDData
import com.altevex.flower.model.DetectQRData
import com.altevex.flower.model.DetectWordData
import com.altevex.flower.v2.util.ToastUtil
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import kotlinx.android.synthetic.main.act_result_layout.*
import java.io.File

class Image2TxtResultAct : AppCompatActivity(), TTAdNative.NativeExpressAdListener {

    /**
     * These are the Intent extra keys and the type codes shared with the screens that launch this
     * one; the type code picks both the Parcelable class expected under RESULT_DATA and the text
     * layout used below.
     */
    companion object {
        const val RESULT_DATA = "result_data"
        const val RESULT_PATH = "result_path"
        const val RESULT_TYPE = "result_type"

        const val RESULT_TYPE_GENERIC = 0 // 通用OCR
        const val RESULT_TYPE_BANK = 1 // 银行卡Ocr
        const val RESULT_TYPE_ID = 2 // 身份证Ocr
        const val RESULT_TYPE_NET_WORD = 3 // 网络图片
        const val RESULT_TYPE_QR = 4 // 二维码
        const val RESULT_TYPE_HAND_WRITE = 5 // 手写体
        const val RESULT_TYPE_STUDENT = 6 // 学生证
        const val RESULT_TYPE_LICENCE = 7 // 驾驶证
        const val RESULT_TYPE_PLANT = 8 // 植物
        const val RESULT_TYPE_ANIMAL = 9 // 动物
        const val RESULT_TYPE_FRUIT = 10 // 蔬菜水果
        const val RESULT_TYPE_FORM = 11 // 表格
        const val RESULT_TYPE_FLOWER = 12 // 花卉
        const val RESULT_TYPE_LOGO = 13 // logo
        const val RESULT_TYPE_DISH = 14 // 菜品

        const val RESULT_TYPE_LAND = 15 // 地标

        const val RESULT_TYPE_MONEY = 16 // 货币
        const val RESULT_TYPE_GOOD = 17 // 商品
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_result_layout)
        top_bar.setTitle("识别结果").setTextColor(Color.parseColor("#000000"))
        val leftButton = top_bar.addLeftBackImageButton()
        leftButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_black_nav_back))
        leftButton.setOnClickListener {
            finish()
        }

        btn_copy.setOnClickListener {
            setClipData()
        }

        // All extra reading happens inside this try, so a missing extra, a mismatched one, or a !!
        // on null throws here and the empty catch swallows it. The image may then show while
        // tv_result keeps its layout text.
        try {
            // An absent type falls back to RESULT_TYPE_GENERIC, which has no branch in the when
            // below, so no result text is set.
            val result_type = intent.getIntExtra(RESULT_TYPE, RESULT_TYPE_GENERIC)
            val result_path = intent.getStringExtra(RESULT_PATH)

            // The image is loaded only when a path was passed and that file still exists;
            // otherwise iv_result keeps its layout content.
            if (result_path != null && File(result_path).exists()) {
                Glide.with(this).load(File(result_path)).into(iv_result)
            }

            // Only the bank, ID, network image, QR, handwriting, student ID and licence codes are
            // formatted; every other code leaves tv_result untouched.
            when(result_type) {
                RESULT_TYPE_BANK -> {
                    // 银行OCR
                    val bankResponse = intent.getParcelableExtra<DetectBankData>(RESULT_DATA)
                    // When result is null the text is not replaced at all.
                    if (null != bankResponse?.result) {
                        tv_result.text = "银行：${bankResponse?.result?.bank_name}\n银行卡号：${bankResponse?.result?.bank_card_number}"
                    }
                }
                RESULT_TYPE_ID -> {
                    // 身份证OCR
                    val idCardResponse = intent.getParcelableExtra<DetectIDData>(RESULT_DATA)
                    idCardResponse?.words_result?.let {
                        // The multi-line field list is left aligned here, whereas the other
                        // branches keep the layout's gravity.
                        tv_result.gravity = Gravity.START
                        // Each field is read through ?. inside a string template, so an absent
                        // field prints as the word null rather than failing.
                        tv_result.text = "姓名:  ${it.get姓名()?.words}\n" +
                                "身份证号:  ${it.get公民身份号码()?.words}\n" +
                                "性别:  ${it.get性别()?.words}\n" +
                                "出生:  ${it.get出生()?.words}\n" +
                                "民族:  ${it.get民族()?.words}\n" +
                                "住址:  ${it.get住址()?.words}\n"
                    }

                }
                RESULT_TYPE_NET_WORD -> {
                    // 网络图片
                    val generalResponse = intent.getParcelableExtra<DetectWordData>(RESULT_DATA)
                    // Each entry becomes one line, so entries "A" and "B" give "A\nB\n"; when
                    // words_result is null tv_result keeps its earlier text.
                    var text = ""
                    if (generalResponse?.words_result != null) {
                        generalResponse?.words_result?.forEach {
                            text += it.words+"\n"
                        }
                        tv_result.text = text
                    }
                }
                RESULT_TYPE_QR -> {
                    // QR OCR
                    val qrCodeResponse = intent.getParcelableExtra<DetectQRData>(RESULT_DATA)

                    var text = ""
                    // The !! makes a missing QR extra throw into the catch. Each code adds its
                    // type, then its text entries joined with ", ", then a blank line, so type T
                    // with ["x","y"] yields "T\nx, y\n\n".
                    qrCodeResponse!!.codes_result?.forEach {
                        text += it.type+"\n"+it.text?.joinToString()+"\n\n"
                    }
                    tv_result.text = text
                }
                RESULT_TYPE_HAND_WRITE -> {
                    // 手写体OCR
                    val handWriteResponse = intent.getParcelableExtra<DetectWordData>(RESULT_DATA)

                    var text = ""
                    // A null words_result_num throws into the catch. A null response or a zero
                    // count leaves text empty, and unlike the network image branch it is still
                    // assigned, which clears tv_result.
                    if (null !=  handWriteResponse && handWriteResponse.words_result_num!! >0) {
                        handWriteResponse.words_result?.forEach {
                            text += it.words+"\n"
                        }
                    }
                    tv_result.text = text
                }
                RESULT_TYPE_STUDENT -> {
                    // 学生证OCR
                    val studentResponse = intent.getParcelableExtra<DetectWordData>(RESULT_DATA)
                    var text = ""
                    // This follows the same rule as the handwriting branch, so a null response or
                    // a zero count sets tv_result to empty text.
                    if (null !=  studentResponse && studentResponse.words_result_num!! >0) {
                        studentResponse.words_result?.forEach {
                            text += it.words+"\n"
                        }
                    }
                    tv_result.text = text
                }
                RESULT_TYPE_LICENCE -> {
                    // 驾驶证OCR
                    val licenceResponse = intent.getParcelableExtra<DetectDriverData>(RESULT_DATA)!!
                    tv_result.text = "姓名:${licenceResponse.words_result.get姓名()?.words}\n准驾车型:  ${licenceResponse.words_result.get准驾车型()?.words}\n至:  ${licenceResponse.words_result.get至()?.words}\n" +
                            "出生日期:  ${licenceResponse.words_result.get出生日期()?.words}\n证号:  ${licenceResponse.words_result.get证号()?.words}\n" +
                            "住址:  ${licenceResponse.words_result.get住址()?.words}\n初次领证日期:  ${licenceResponse.words_result.get初次领证日期()?.words}\n" +
                            "国籍:  ${licenceResponse.words_result.get国籍()?.words}\n准驾车型:  ${licenceResponse.words_result.get准驾车型()?.words}\n性别:  ${licenceResponse.words_result.get性别()?.words}\n" +
                            "有效期限:  ${licenceResponse.words_result.get有效期限()?.words}\n"
                }
            }

        } catch (e: Exception) {
        }

    }

    /**
     * The ad request runs first and the copy follows. The copy takes the current text of
     * tv_result, whichever branch produced it, possibly empty, as plain text and confirms with a
     * toast.
     */
    private fun setClipData() {
        //插屏
        AdSdk.getInstance().showInterAd(this)
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("Label", tv_result.text.toString())
        cmb.setPrimaryClip(clipData)
        ToastUtil.showToast(this, "复制成功！")
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        // The !! throws when the list is null, and an empty list does nothing; only the first ad
        // is used.
        if (ads!!.size > 0) {
            val mTTAd = ads[0]
            mTTAd.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
                override fun onAdDismiss() {}
                override fun onRenderFail(view: View?, msg: String?, code: Int) {}
                // The ad is shown only after render() below reports success. Render failures,
                // clicks and dismissals are ignored.
                override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                    mTTAd.showInteractionExpressAd(this@Image2TxtResultAct)
                }
                override fun onAdClicked(view: View?, type: Int) {}
                override fun onAdShow(view: View?, type: Int) {}
            })
            mTTAd.render()
        }
    }

    /**
     * Load errors are ignored, so no ad appears and the screen is unchanged.
     */
    override fun onError(code: Int, message: String?) {

    }

}
