/*
 * Opens the two result activities with a result_type code and a Parcelable result_data, then
 * checks what each type shows. Image2ObjResultAct puts the first recognised name in tv_keyword and
 * loads that name's encyclopedia page in the WebView; its copy button opens a share chooser for
 * that page. Image2TxtResultAct formats each text model into tv_result. Its copy button puts that
 * text on the clipboard and shows a toast.
 */
package com.altevex.flower

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.altevex.flower.model.DetectAnimalData
import com.altevex.flower.model.DetectAnimalResult
import com.altevex.flower.model.DetectBankData
import com.altevex.flower.model.DetectBankResult
import com.altevex.flower.model.DetectDriverData
import com.altevex.flower.model.DetectDriverWords
import com.altevex.flower.model.DetectIDData
import com.altevex.flower.model.DetectIDWords
import com.altevex.flower.model.DetectIngredientData
import com.altevex.flower.model.DetectPlantData
import com.altevex.flower.model.DetectQRCode
import com.altevex.flower.model.DetectQRData
import com.altevex.flower.model.DetectWordData
import com.altevex.flower.model.DetectWordItem
import com.altevex.flower.model.ImageCurrencyData
import com.altevex.flower.model.ImageCurrencyInfo
import com.altevex.flower.model.ImageDetectData
import com.altevex.flower.model.ImageDishData
import com.altevex.flower.model.ImageDishInfo
import com.altevex.flower.model.ImageFeature
import com.altevex.flower.model.ImageLandmarkData
import com.altevex.flower.model.ImageLandmarkInfo
import com.altevex.flower.model.ImageLogoData
import com.altevex.flower.model.ImageLogoInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ResultScreensTest {
    /**
     * Builds the intent the result screens read, with the extras result_type and result_data, and
     * runs the activity through setup so its views are filled.
     */
    private fun <T : Activity> open(screen: Class<T>, type: Int, data: Parcelable): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), screen)
            .putExtra("result_type", type).putExtra("result_data", data)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    private fun words(text: String) = DetectWordItem(text)

    /**
     * A one-item list with score 0.9, the shape that the plant, animal and ingredient models
     * share.
     */
    private fun named(name: String) = mutableListOf(DetectAnimalResult("0.9", name))

    @Test
    fun objectResultsShowTheFirstNameAndItsEncyclopediaPage() {
        // Each triple holds the type code, the model for that type and the text tv_keyword must
        // show.
        val cases = listOf(
            Triple(0, ImageDetectData(1, listOf(ImageFeature(0.9f, "植物-花", null, "玫瑰"))), "玫瑰"),
            Triple(8, DetectPlantData(named("绿萝")), "绿萝"),
            Triple(9, DetectAnimalData(named("金毛犬")), "金毛犬"),
            Triple(10, DetectIngredientData(named("番茄")), "番茄"),
            Triple(13, ImageLogoData(1, listOf(ImageLogoInfo(0, "花店", 0.9f))), "花店"),
            Triple(14, ImageDishData(1, listOf(ImageDishInfo("100", "宫保鸡丁", true, 0.9f, null))), "宫保鸡丁"),
            Triple(15, ImageLandmarkData(1, ImageLandmarkInfo("天坛")), "天坛"),
            Triple(16, ImageCurrencyData(1, ImageCurrencyInfo("人民币", "CNY", "2019", "100元")), "人民币:100元")
        )
        // The assertion message names the type, so a failing case can be identified.
        for ((type, data, shown) in cases) {
            val screen = open(Image2ObjResultAct::class.java, type, data)
            assertEquals("type $type", shown, screen.findViewById<TextView>(R.id.tv_keyword).text.toString())
            // The page URL uses only the part before ':'. So the currency case, shown as a name
            // and a face value joined by ':', looks up just the name, while names without ':' pass
            // through whole.
            assertEquals(
                "https://baike.baidu.com/item/" + shown.substringBefore(':'),
                shadowOf(screen.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
            )
        }

        // Type 8 with a single plant name is reused to check the copy button on the object screen.
        val screen = open(Image2ObjResultAct::class.java, 8, DetectPlantData(named("绿萝")))
        screen.findViewById<View>(R.id.btn_copy).performClick()
        // On this screen the copy button starts a chooser, and the chooser's wrapped intent
        // carries the page URL.
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("https://baike.baidu.com/item/绿萝", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
    }

    @Test
    fun textResultsShowTheirTextAndCopyIt() {
        // Types 1 to 7 each have their own layout: labelled values, one line per word item, or,
        // for QR codes, the code type, then the joined values, then a blank line.
        val cases = listOf(
            Triple(1, DetectBankData(DetectBankResult("招商银行", "6225 8888")), "银行：招商银行\n银行卡号：6225 8888"),
            Triple(
                2, DetectIDData(DetectIDWords(words("张三"), words("110101"), words("男"), words("19900101"), words("汉"), words("北京"))),
                "姓名:  张三\n身份证号:  110101\n性别:  男\n出生:  19900101\n民族:  汉\n住址:  北京\n"
            ),
            Triple(3, DetectWordData(mutableListOf(words("ab"), words("cd")), 2), "ab\ncd\n"),
            Triple(4, DetectQRData(mutableListOf(DetectQRCode("QR_CODE", mutableListOf("x", "y")))), "QR_CODE\nx, y\n\n"),
            Triple(5, DetectWordData(mutableListOf(words("手写")), 1), "手写\n"),
            Triple(6, DetectWordData(mutableListOf(words("学生")), 1), "学生\n"),
            Triple(
                7, DetectDriverData(DetectDriverWords(words("北京"), words("C1"), words("2030"), words("1990"), words("110"),
                    words("2010"), words("中国"), words("男"), words("6年"), words("李四"))),
                "姓名:李四\n准驾车型:  C1\n至:  2030\n出生日期:  1990\n证号:  110\n住址:  北京\n初次领证日期:  2010\n" +
                        "国籍:  中国\n准驾车型:  C1\n性别:  男\n有效期限:  6年\n"
            )
        )
        for ((type, data, shown) in cases) {
            val screen = open(Image2TxtResultAct::class.java, type, data)
            assertEquals("type $type", shown, screen.findViewById<TextView>(R.id.tv_result).text.toString())
        }

        val screen = open(Image2TxtResultAct::class.java, 3, DetectWordData(mutableListOf(words("ab")), 1))
        screen.findViewById<View>(R.id.btn_copy).performClick()
        // The clipboard must receive exactly the shown text, trailing newline included.
        val clipboard = screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("ab\n", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast())
    }
}
