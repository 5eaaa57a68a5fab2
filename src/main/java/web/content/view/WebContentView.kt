/*
 * Wraps one JavaScript-enabled WebView, forwards browser commands to it and reports each finished
 * page through onPage.
 */
package web.content.view

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import ui.ContentView
import web.content.browser.BrowserControl

class WebContentView(context: Context) : ContentView(context), BrowserControl {
    val webView = WebView(context)
    /**
     * A no-op until WebViewBinder replaces it, so pages that finish before binding go unreported.
     */
    var onPage: (String) -> Unit = {}

    init {
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Fires once per finished load, with the final URL.
            override fun onPageFinished(view: WebView, url: String) = onPage(url)
        }
        addView(webView)
    }

    override fun goBack() = webView.goBack()
    override fun goForward() = webView.goForward()
    override fun reload() = webView.reload()
    override fun loadUrl(url: String) = webView.loadUrl(url)
    override fun evaluateJavascript(js: String) = webView.evaluateJavascript(js, null)
}
