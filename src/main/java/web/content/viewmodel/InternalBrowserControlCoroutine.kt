/*
 * Sends each browser control command to the web view's navigator, which is read again for every
 * command and falls back to a no-op navigator while none is set.
 */
package web.content.viewmodel

import web.content.browser.NoopBrowserControl

internal class InternalBrowserControlCoroutine(
    private val browserControl: BrowserControlViewModel,
    private val webViewModel: WebViewViewModel,
    private val creator: WebContentViewModelCreator
) {
    suspend fun run() {
        browserControl.commands.collect { event ->
            val navigator = webViewModel.navigator.value ?: NoopBrowserControl
            when (event) {
                BrowserControlViewModel.Command.Back -> navigator.goBack()
                BrowserControlViewModel.Command.Forward -> navigator.goForward()
                // Navigate skips the navigator and passes the pending URL to the creator's openUrl
                // callback; if there is no pending URL or it has no url, nothing happens.
                BrowserControlViewModel.Command.Navigate -> webViewModel.pendingUrl.value?.url?.let {
                    creator.openUrl.invoke(
                        it
                    )
                }
                BrowserControlViewModel.Command.Refresh -> navigator.reload()
            }
        }
    }
}
