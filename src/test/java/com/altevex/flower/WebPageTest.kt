/*
 * Opens WebPage with a link in the data:link extra, optionally with a title in data:title, or with
 * data:is_data to load the link as markup. The tests check what the WebView loads, the title, the
 * loading overlay, the back and close buttons, and where non-web links and downloads go. WebView
 * behaviour comes from Robolectric's shadow, so loads, history and client callbacks are read or
 * invoked on the shadow directly.
 */
package com.altevex.flower

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.altevex.flower.host.StartApp.Companion.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    /**
     * extras runs on the intent after the link is put, so tests can add further extras before
     * setup.
     */
    private fun open(link: String, extras: Intent.() -> Unit = {}): WebPage {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebPage::class.java).putExtra("data:link", link).apply(extras)
        return Robolectric.buildActivity(WebPage::class.java, intent).setup().get()
    }

    /**
     * A minimal main-frame GET request, with a gesture and no headers, for calling
     * shouldOverrideUrlLoading by hand.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun aLinkLoadsUnderItsTitleAndTheOverlayHidesOnceItHasLoaded() {
        val page = open("https://docs.example/a") { putExtra("data:title", "养花") }
        val web = page.findViewById<WebView>(R.id.web)
        assertEquals("https://docs.example/a", shadowOf(web).lastLoadedUrl)
        assertEquals("养花", page.findViewById<TextView>(R.id.page_title).text.toString())

        // The shadow never finishes a load by itself, so onPageFinished is called by hand. The
        // overlay may be hidden later rather than at once, hence the wait.
        shadowOf(web).webViewClient.onPageFinished(web, "https://docs.example/a")
        waitUntil { page.findViewById<View>(R.id.loading_layout).visibility == View.GONE }
    }

    @Test
    fun markupLoadsAsAPage() {
        val page = open("<p>养花</p>") { putExtra("data:is_data", true) }
        assertEquals("<p>养花</p>", shadowOf(page.findViewById<WebView>(R.id.web)).lastLoadDataWithBaseURL.data)
    }

    @Test
    fun backWalksThePageHistoryBeforeItClosesAndCloseCloses() {
        val page = open("https://docs.example/a")
        val web = page.findViewById<WebView>(R.id.web)
        // Two history entries make the first back press go back within the page instead of closing
        // it.
        shadowOf(web).pushEntryToHistory("https://docs.example/a")
        shadowOf(web).pushEntryToHistory("https://docs.example/b")
        page.findViewById<View>(R.id.back).performClick()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(page.isFinishing)
        page.findViewById<View>(R.id.back).performClick()
        assertTrue(page.isFinishing)

        val other = open("https://docs.example/a")
        other.findViewById<View>(R.id.close).performClick()
        assertTrue(other.isFinishing)
    }

    @Test
    fun otherSchemesAndDownloadsGoToAnotherApp() {
        val page = open("https://docs.example/a")
        val web = page.findViewById<WebView>(R.id.web)
        // A return of true means the page handled the non-web scheme itself, by starting an
        // ACTION_VIEW intent with the same URL.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request("weixin://dl/chat")))
        val app = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, app.action)
        assertEquals("weixin://dl/chat", app.dataString)

        shadowOf(web).downloadListener.onDownloadStart("https://docs.example/f.pdf", "", "", "application/pdf", 1L)
        assertEquals("https://docs.example/f.pdf", shadowOf(page).nextStartedActivity.dataString)
        // With no app for the file the page stays open.
        shadowOf(page.application).checkActivities(true)
        shadowOf(web).downloadListener.onDownloadStart("https://docs.example/f.apk", "", "", "application/vnd.android.package-archive", 1L)
        assertFalse(page.isFinishing)
    }
}
