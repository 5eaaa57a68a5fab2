/*
 * Holds the web view model, the browser control model and the requested URL together as an Android
 * ViewModel, and decides from that URL whether it opens outside the app.
 */
package web.content.viewmodel

import androidx.lifecycle.ViewModel
import web.url.KgoUrlRequest

class WebContentViewModel(
    val viewModel: WebViewViewModel,
    val binder: BrowserControlViewModel,
    val requestKgoUrl: KgoUrlRequest
): ViewModel() {
    // Open outside the app unless the URL asks for the internal page
    val openInNativeBrowser = run {
        val browserUrlFromAppLinks = requestKgoUrl.isWebUrl()

        val browserFromAppLinks = requestKgoUrl.getQueryParameter("_kgourl_nativebrowser")
        // For a web URL with _kgourl_nativebrowser=internal_page the result is false; with any
        // other value or no parameter it is true; for a non-web URL it is false.
        val internalBrowser = browserFromAppLinks == "internal_page"

        val isInternalFallback = !internalBrowser

        browserUrlFromAppLinks && isInternalFallback
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WebContentViewModel

        // Equality ignores binder and compares only viewModel and requestKgoUrl.
        if (viewModel != other.viewModel) return false
        if (requestKgoUrl != other.requestKgoUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashing uses viewModel.key instead of viewModel, so equal objects must have view models
        // with equal keys.
        var result = viewModel.key.hashCode()
        result = 31 * result + requestKgoUrl.hashCode()
        return result
    }
}
