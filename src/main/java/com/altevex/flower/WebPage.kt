/*
 * Shows one web page, or a string of HTML, in a QMUI WebView under a top bar whose back button
 * walks the WebView history before it closes the screen. onCreate copies the title, link and data
 * flag from the launching Intent into fields, and initTopBar and initView then read those fields,
 * so the extras must be read first; after that an interstitial ad is requested through AdSdk.
 * initView hands links that are not http(s) to other apps and sends downloads to a VIEW intent.
 * After each page finishes, it injects the same element-hiding script at once and again on several
 * timers, and it removes the loading overlay after 1200 ms.
 */
package com.altevex.flower

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.altevex.flower.ad.AdSdk
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.webview.QMUIWebView
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * The launcher must supply the LINK extra, because initView dereferences it with !!; TITLE and
 * IS_DATA are optional, and IS_DATA defaults to false.
 */
class WebPage : AppCompatActivity() {

    /**
     * These are the Intent extra keys, and any code that builds an Intent for this activity must
     * use these exact strings.
     */
    companion object {
        const val LINK = "data:link"
        /**
         * When the extra is true, LINK holds HTML markup to render, not a URL to fetch.
         */
        const val IS_DATA = "data:is_data"
        const val TITLE = "data:title"
    }

    var showCnt = 0


    private var isData = false
    /**
     * This field is null until onCreate runs, so a launch without the LINK extra ends in a
     * NullPointerException inside initView.
     */
    private var link: String? = null
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_web)

        // Remote debugging of WebView contents is switched on only in debuggable builds; the bit
        // mask test ignores every other application flag, and the setting is static, so it covers
        // every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(
                (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )

        // The extras are read before initTopBar and initView run, because both of them use these
        // fields.
        title = intent.getStringExtra(TITLE)
        link = intent.getStringExtra(LINK)
        isData = intent.getBooleanExtra(IS_DATA, false)

        initTopBar()
        initView()
        System.currentTimeMillis()
        // 显示插屏广告
        AdSdk.getInstance().showInterAd(this)

    }

    private fun initTopBar() {

        findViewById<ImageView>(R.id.close).setOnClickListener {
            finish()
        }
        // Back steps through the WebView's own history first, so a page reached through an in-page
        // link returns to the previous page; once no history is left, it closes the activity the
        // same way the close button does.
        findViewById<ImageView>(R.id.back).setOnClickListener {
            if (findViewById<QMUIWebView>(R.id.web).canGoBack()) {
                findViewById<QMUIWebView>(R.id.web).goBack()
            } else {
                finish()
            }
        }
        // If the TITLE extra is missing, title stays null and the TextView shows empty text.
        findViewById<TextView>(R.id.page_title).text = title
    }

    /**
     * The client, download listener and chrome client are all set before the final load call, so
     * the very first page finish and any navigation after it pass through them.
     */
    private fun initView() {

        // For links that contain this substring, a negative top margin of 45 dp pulls the WebView
        // up, so the top band of the page sits above the visible area; the cast assumes the
        // WebView's parent is a FrameLayout.
        if (link!!.contains("feishu")) {
            val layoutParams = findViewById<QMUIWebView>(R.id.web).layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = QMUIDisplayHelper.dpToPx(-45)
        }
        findViewById<QMUIWebView>(R.id.web).settings.userAgentString =
                findViewById<QMUIWebView>(R.id.web).settings.userAgentString
        // JavaScript has to be enabled both for the pages themselves and for the javascript: URLs
        // injected from onPageFinished.
        findViewById<QMUIWebView>(R.id.web).settings.javaScriptEnabled = true
        findViewById<QMUIWebView>(R.id.web).webViewClient = object : QMUIWebViewClient(true, true) {


            // Returning true means the navigation was consumed here, while returning false or the
            // superclass result lets the WebView load it itself.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // 没有 url 时直接放行
                if (request?.url == null) {
                    return false
                }
                // 处理 Scheme 跳转
                return if (!request.url.toString().startsWith("http://") &&
                        !request.url.toString().startsWith("https://")
                ) {
                    // Any scheme other than http or https, such as mailto: or an app's own scheme,
                    // is offered to other apps as a browsable VIEW intent; clearing the component
                    // and the selector leaves the system to pick the target from the URI and
                    // category alone.
                    try {
                        request.url.let {
                            val intent = Intent(Intent.ACTION_VIEW, it)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            startActivity(intent)
                        }
                    } catch (e: Exception) {
                        // 没有可处理该 scheme 的应用时忽略
                    }
                    // True is returned even when no app accepted the intent, so the WebView never
                    // tries to load such a URL itself and no error page appears.
                    true
                } else {
                    // Ordinary http and https navigations keep QMUIWebViewClient's default
                    // handling.
                    super.shouldOverrideUrlLoading(view, request)
                }
            }

            // This runs after each page load finishes. The injected script looks up a fixed set of
            // elements by class, id and tag, and hides each one it finds by setting display to
            // none; because every lookup is guarded by an if, a missing element is skipped, so one
            // script can be used across different sites.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The same script is run now and again after 600, 1000, 1200 and 2000 ms, so
                // elements that the page's own scripts add after the finish event are hidden as
                // well.
                view?.loadUrl(
                        "javascript:"+
                                "(function(){\n" +
                                "var btns=document.getElementsByClassName('button-groups')[0];if(btns){btns.style.display='none'}\n" +
                                "var commetList =document.getElementById('rel_news');if(commetList){commetList.style.display='none'};\n" +
                                "var commetList =document.getElementById('QIHOO360COMMENT');if(commetList){commetList.style.display='none'};\n" +
                                "var commet =document.getElementById('QIHOO360COMMENTF');if(commet){commet.style.display='none'};\n" +
                                "var anonymousHeader =document.getElementById('anonymous-header');if(anonymousHeader){anonymousHeader.style.display='none'};\n" +
                                "var globalComment =document.getElementById('globalComment');if(globalComment){globalComment.style.display='none'};\n" +
                                "var btns =document.getElementsByTagName('Button'); for(var i=0;i<btns.length;i++){btns[i].style.display='none'};\n" +
                                "var as =document.getElementsByTagName('a'); for(var i=0;i<as.length;i++){ if(as[i].href=='https://www.yinxiang.com/download/') as[i].style.display='none'};\n" +
                                "var mheader=document.getElementsByTagName('header')[0];if(mheader){mheader.style.display='none'}\n" +
                                "var mfooter=document.getElementsByClassName('sc-jWBwVP eBgsec')[0];if(mfooter){mfooter.style.display='none'}\n" +

                                "})()"
                )
                // The loading overlay covers the page for 1200 ms after the finish callback, which
                // hides the earlier passes of the script from the user; the timer emits on a
                // background scheduler, so observeOn moves the view change back to the main
                // thread.
                Observable.timer(1200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            findViewById<FrameLayout>(R.id.loading_layout).visibility = View.GONE
                        }

                // This is the second pass, at 600 ms; view is captured from the callback, and the
                // safe call skips the injection if it was null.
                Observable
                        .timer(600, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            view?.loadUrl(
                                    "javascript:"+
                                            "(function(){\n" +
                                            "var btns=document.getElementsByClassName('button-groups')[0];if(btns){btns.style.display='none'}\n" +
                                            "var commetList =document.getElementById('rel_news');if(commetList){commetList.style.display='none'};\n" +
                                            "var commetList =document.getElementById('QIHOO360COMMENT');if(commetList){commetList.style.display='none'};\n" +
                                            "var commet =document.getElementById('QIHOO360COMMENTF');if(commet){commet.style.display='none'};\n" +
                                            "var anonymousHeader =document.getElementById('anonymous-header');if(anonymousHeader){anonymousHeader.style.display='none'};\n" +
                                            "var globalComment =document.getElementById('globalComment');if(globalComment){globalComment.style.display='none'};\n" +
                                            "var btns =document.getElementsByTagName('Button'); for(var i=0;i<btns.length;i++){btns[i].style.display='none'};\n" +
                                            "var as =document.getElementsByTagName('a'); for(var i=0;i<as.length;i++){ if(as[i].href=='https://www.yinxiang.com/download/') as[i].style.display='none'};\n" +
                                            "var mheader=document.getElementsByTagName('header')[0];if(mheader){mheader.style.display='none'}\n" +
                                            "var mfooter=document.getElementsByClassName('sc-jWBwVP eBgsec')[0];if(mfooter){mfooter.style.display='none'}\n" +

                                            "})()"
                            )
                        }


                // This is the third pass, at 1000 ms.
                Observable
                        .timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            view?.loadUrl(
                                    "javascript:"+
                                            "(function(){\n" +
                                            "var btns=document.getElementsByClassName('button-groups')[0];if(btns){btns.style.display='none'}\n" +
                                            "var commetList =document.getElementById('rel_news');if(commetList){commetList.style.display='none'};\n" +
                                            "var commetList =document.getElementById('QIHOO360COMMENT');if(commetList){commetList.style.display='none'};\n" +
                                            "var commet =document.getElementById('QIHOO360COMMENTF');if(commet){commet.style.display='none'};\n" +
                                            "var anonymousHeader =document.getElementById('anonymous-header');if(anonymousHeader){anonymousHeader.style.display='none'};\n" +
                                            "var globalComment =document.getElementById('globalComment');if(globalComment){globalComment.style.display='none'};\n" +
                                            "var btns =document.getElementsByTagName('Button'); for(var i=0;i<btns.length;i++){btns[i].style.display='none'};\n" +
                                            "var as =document.getElementsByTagName('a'); for(var i=0;i<as.length;i++){ if(as[i].href=='https://www.yinxiang.com/download/') as[i].style.display='none'};\n" +
                                            "var mheader=document.getElementsByTagName('header')[0];if(mheader){mheader.style.display='none'}\n" +
                                            "var mfooter=document.getElementsByClassName('sc-jWBwVP eBgsec')[0];if(mfooter){mfooter.style.display='none'}\n" +

                                            "})()"
                            )
                        }
                // This pass fires at 1200 ms, the same moment the overlay timer above removes the
                // loading layout.
                Observable
                        .timer(1200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            view?.loadUrl(
                                    "javascript:"+
                                            "(function(){\n" +
                                            "var btns=document.getElementsByClassName('button-groups')[0];if(btns){btns.style.display='none'}\n" +
                                            "var commetList =document.getElementById('rel_news');if(commetList){commetList.style.display='none'};\n" +
                                            "var commetList =document.getElementById('QIHOO360COMMENT');if(commetList){commetList.style.display='none'};\n" +
                                            "var commet =document.getElementById('QIHOO360COMMENTF');if(commet){commet.style.display='none'};\n" +
                                            "var anonymousHeader =document.getElementById('anonymous-header');if(anonymousHeader){anonymousHeader.style.display='none'};\n" +
                                            "var globalComment =document.getElementById('globalComment');if(globalComment){globalComment.style.display='none'};\n" +
                                            "var btns =document.getElementsByTagName('Button'); for(var i=0;i<btns.length;i++){btns[i].style.display='none'};\n" +
                                            "var as =document.getElementsByTagName('a'); for(var i=0;i<as.length;i++){ if(as[i].href=='https://www.yinxiang.com/download/') as[i].style.display='none'};\n" +
                                            "var mheader=document.getElementsByTagName('header')[0];if(mheader){mheader.style.display='none'}\n" +
                                            "var mfooter=document.getElementsByClassName('sc-jWBwVP eBgsec')[0];if(mfooter){mfooter.style.display='none'}\n" +

                                            "})()"
                            )
                        }
                // This is the last pass, at 2000 ms; anything the page inserts later than this
                // stays visible.
                Observable
                        .timer(2000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            view?.loadUrl(
                                    "javascript:"+
                                            "(function(){\n" +
                                            "var btns=document.getElementsByClassName('button-groups')[0];if(btns){btns.style.display='none'}\n" +
                                            "var commetList =document.getElementById('rel_news');if(commetList){commetList.style.display='none'};\n" +
                                            "var commetList =document.getElementById('QIHOO360COMMENT');if(commetList){commetList.style.display='none'};\n" +
                                            "var commet =document.getElementById('QIHOO360COMMENTF');if(commet){commet.style.display='none'};\n" +
                                            "var anonymousHeader =document.getElementById('anonymous-header');if(anonymousHeader){anonymousHeader.style.display='none'};\n" +
                                            "var globalComment =document.getElementById('globalComment');if(globalComment){globalComment.style.display='none'};\n" +
                                            "var btns =document.getElementsByTagName('Button'); for(var i=0;i<btns.length;i++){btns[i].style.display='none'};\n" +
                                            "var as =document.getElementsByTagName('a'); for(var i=0;i<as.length;i++){ if(as[i].href=='https://www.yinxiang.com/download/') as[i].style.display='none'};\n" +
                                            "var mheader=document.getElementsByTagName('header')[0];if(mheader){mheader.style.display='none'}\n" +
                                            "var mfooter=document.getElementsByClassName('sc-jWBwVP eBgsec')[0];if(mfooter){mfooter.style.display='none'}\n" +

                                            "})()"
                            )
                        }
            }
        }

        // 监听下载动作，交给浏览器处理
        findViewById<QMUIWebView>(R.id.web).setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val intent = Intent(Intent.ACTION_VIEW)
            // The WebView does not fetch downloads itself; the file URL is opened as a VIEW intent
            // so another app, typically a browser, fetches it, and the user agent, content
            // disposition, MIME type and length are not passed along.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            // Only ActivityNotFoundException is caught here, for the case where no installed app
            // takes the URL.
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // 没有可处理该下载的应用时忽略
            }
        }

        // A default WebChromeClient, rather than none, lets the WebView use its built-in handling
        // for callbacks such as JavaScript alert dialogs.
        findViewById<QMUIWebView>(R.id.web).webChromeClient = WebChromeClient()

        if (isData) {
            // With a null base URL, the HTML string is loaded with no origin, so relative links
            // and resources inside it have nothing to resolve against.
            findViewById<QMUIWebView>(R.id.web).loadDataWithBaseURL(null, link!!, "text/html", "UTF-8", null)
        } else {
            // In all other cases LINK is treated as a URL and loaded directly; this initial load
            // call does not pass through shouldOverrideUrlLoading, which sees only the navigations
            // that follow it.
            findViewById<QMUIWebView>(R.id.web).loadUrl(link!!)

        }
    }
}
