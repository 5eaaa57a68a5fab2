/*
 * Starts two separate collectors in the given scope and returns without waiting for either. One
 * passes content state changes to a collector built from the filter, content item and URL handler.
 * The other passes navigator changes to a collector tied to browser control.
 */
package web.content.viewmodel

import androidx.lifecycle.asFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import web.content.item.WebContentItem

internal class WebContentInitCoroutine(
    private val scope: CoroutineScope,
    private val webViewModel: WebViewViewModel,
    private val filter: (WebContentItem) -> Boolean,
    private val content: WebContentItem,
    private val urlHandler: suspend (String) -> Unit,
    private val browserControl: BrowserControlViewModel
) {
    fun run() {
        scope.launch {
            webViewModel.contentState.asFlow().collect(
                WebContentStateFlowCollector(
                    filter,
                    content,
                    urlHandler,
                )
            )
        }

        scope.launch {
            webViewModel.navigator.asFlow().collect(
                WebViewEventFlowCollector(browserControl)
            )
        }
    }
}
