/*
 * Navigation actions that a content view offers, and a control that does nothing, which the tests
 * extend to count reloads.
 */
package web.content.browser

interface BrowserControl {
    fun goBack()
    fun goForward()
    fun reload()
    fun loadUrl(url: String)
    fun evaluateJavascript(js: String)
}

object NoopBrowserControl : BrowserControl {
    override fun goBack() {}
    override fun goForward() {}
    override fun reload() {}
    override fun loadUrl(url: String) {}
    override fun evaluateJavascript(js: String) {}
}
