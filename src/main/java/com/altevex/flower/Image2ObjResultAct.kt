/*
 * Shows one image recognition result: it loads the captured image from a file path, takes the
 * first label from the result, displays it as a keyword and opens that keyword's Baidu Baike page
 * in the embedded WebView. The Intent carries three values: an int type code, an image path and a
 * Parcelable result. The type code selects which result class is read. The copy button builds the
 * same encyclopedia URL from the keyword's current text and offers an external browser chooser.
 * initWebView runs before any loadUrl call, so the page loads with JavaScript and the clients
 * already set.
 */
package com.altevex.flower

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.webkit.WebChromeClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.altevex.flower.model.DetectAnimalData
import com.altevex.flower.model.DetectIngredientData
import com.altevex.flower.model.DetectPlantData
import com.altevex.flower.model.ImageCurrencyData
import com.altevex.flower.model.ImageDetectData
import com.altevex.flower.model.ImageDishData
import com.altevex.flower.model.ImageLandmarkData
import com.altevex.flower.model.ImageLogoData
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient
import kotlinx.android.synthetic.main.act_result_obj_layout.*
import java.io.File

class Image2ObjResultAct : AppCompatActivity() {

    /**
     * Intent extra keys and the two generic type codes; the other type codes used below come from
     * Image2TxtResultAct.
     */
    companion object {
        /**
         * 图像路径
         */
        const val RESULT_PATH = "result_path"

        /**
         * 识别类型
         */
        const val RESULT_TYPE = "result_type"

        /**
         * 识别结果
         */
        const val RESULT_DATA = "result_data"

        /**
         * 通用识别
         */
        const val RESULT_TYPE_GENERIC = 0

        /**
         * 通用识别-本地
         */
        const val RESULT_TYPE_GENERIC_LOCAL = -1

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_result_obj_layout)
        top_bar.setTitle("识别结果").setTextColor(Color.parseColor("#000000"))
        top_bar.addLeftBackImageButton().apply {
            setImageDrawable(ContextCompat.getDrawable(this@Image2ObjResultAct, R.drawable.ic_black_nav_back))
            // Finishing returns no result to the launching screen.
            setOnClickListener { 
                finish() 
            }
        }
        try {
            // The URL is built when the button is tapped, from whatever text tv_keyword shows
            // then, so it follows the label chosen below.
            btn_copy.setOnClickListener {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.data = Uri.parse("https://baike.baidu.com/item/" + tv_keyword.text)
                startActivity(Intent.createChooser(intent, "请选择浏览器"))
            }
            initWebView()
            // A missing type extra falls back to RESULT_TYPE_GENERIC, so the result is then read
            // as ImageDetectData.
            val resultType = intent.getIntExtra(RESULT_TYPE, RESULT_TYPE_GENERIC)
            val image_path = intent.getStringExtra(RESULT_PATH)
            // The image is loaded only when the path is present and the file exists; otherwise
            // iv_result keeps its layout content.
            if (image_path != null && File(image_path).exists()) {
                Glide.with(this).load(File(image_path)).into(iv_result)
            }
            when (resultType) {
                // The three generic codes share ImageDetectData. A missing result extra ends
                // onCreate here. With result_num 3, only entry 0 is shown. A null result_num
                // throws, and the catch below swallows it.
                RESULT_TYPE_GENERIC_LOCAL, RESULT_TYPE_GENERIC, Image2TxtResultAct.RESULT_TYPE_GOOD -> {
                    val resultData = intent.getParcelableExtra<ImageDetectData>(RESULT_DATA) ?: return
                    if (resultData.result_num!! > 0) {
                        val item = resultData.result?.get(0)
                        tv_keyword.text = item?.keyword
                        web_view.loadUrl("https://baike.baidu.com/item/" + item?.keyword)
                    }
                }
                // Plant and flower share DetectPlantData; only the first list entry is used, and a
                // null or empty list leaves both the keyword and the page unset.
                Image2TxtResultAct.RESULT_TYPE_PLANT, Image2TxtResultAct.RESULT_TYPE_FLOWER -> {
                    val resultData = intent.getParcelableExtra<DetectPlantData>(RESULT_DATA)
                    val result = resultData?.result
                    if(result!=null&&result.size>0){
                        val item = result?.get(0)
                        tv_keyword.text = item?.name
                        web_view.loadUrl("https://baike.baidu.com/item/" + item?.name)
                    }
                }
                // Fruit results are read as DetectIngredientData, using the same first-entry rule.
                Image2TxtResultAct.RESULT_TYPE_FRUIT -> {
                    val resultData = intent.getParcelableExtra<DetectIngredientData>(RESULT_DATA)
                    val result = resultData?.result
                    if(result!=null&&result.size>0){
                        val item = result?.get(0)
                        tv_keyword.text = item?.name
                        web_view.loadUrl("https://baike.baidu.com/item/" + item?.name)
                    }

                }
                // Animal results use the same first-entry rule with DetectAnimalData.
                Image2TxtResultAct.RESULT_TYPE_ANIMAL -> {
                    val resultData = intent.getParcelableExtra<DetectAnimalData>(RESULT_DATA)
                    val result = resultData?.result
                    if(result!=null&&result.size>0){
                        val item = result?.get(0)
                        tv_keyword.text = item?.name
                        web_view.loadUrl("https://baike.baidu.com/item/" + item?.name)
                    }

                }
                // Logo results use the same first-entry rule with ImageLogoData.
                Image2TxtResultAct.RESULT_TYPE_LOGO -> {
                    val resultData = intent.getParcelableExtra<ImageLogoData>(RESULT_DATA)
                    val result = resultData?.result
                    if(result!=null&&result.size>0){
                        val item = result?.get(0)
                        tv_keyword.text = item?.name
                        web_view.loadUrl("https://baike.baidu.com/item/" + item?.name)
                    }
                }
                // Dish results use the same first-entry rule with ImageDishData.
                Image2TxtResultAct.RESULT_TYPE_DISH -> {
                    val resultData = intent.getParcelableExtra<ImageDishData>(RESULT_DATA)
                    val result = resultData?.result
                    if(result!=null&&result.isNotEmpty()){
                        val item = result?.get(0)
                        tv_keyword.text = item?.name
                        web_view.loadUrl("https://baike.baidu.com/item/" + item?.name)
                    }
                }
                // A landmark result is one object, not a list, so only its presence is checked.
                Image2TxtResultAct.RESULT_TYPE_LAND -> {
                    val resultData = intent.getParcelableExtra<ImageLandmarkData>(RESULT_DATA)
                    val item = resultData?.result
                    if(item!=null){
                        tv_keyword.text = item?.landmark
                        web_view.loadUrl("https://baike.baidu.com/item/" + item?.landmark)
                    }
                }
                // The keyword joins the name and denomination with a colon, e.g. name A and
                // denomination 100 give "A:100", but the page lookup uses only the name. A null
                // field shows as the text "null".
                Image2TxtResultAct.RESULT_TYPE_MONEY -> {
                    val resultData = intent.getParcelableExtra<ImageCurrencyData>(RESULT_DATA)
                    val item = resultData?.result
                    if(item!=null){
                        tv_keyword.text = item?.currencyName +":"+item?.currencyDenomination
                        web_view.loadUrl("https://baike.baidu.com/item/" + item?.currencyName)
                    }
                }
            }
        } catch (e: Exception) {
           
        }
    }

    /**
     * JavaScript is enabled for the encyclopedia pages. A default WebChromeClient is attached
     * because without one, JavaScript dialogs such as alert are not shown.
     */
    private fun initWebView() {
        val setting = web_view.settings
        setting.javaScriptEnabled = true
        web_view.webViewClient = QMUIWebViewClient(true, true)
        web_view.webChromeClient = WebChromeClient()
    }
}
