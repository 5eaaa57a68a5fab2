/*
 * Glue between a tab's view model, its browser control and its controller. Pending URLs wait for a
 * navigator, and reported pages pass to a handler when the filter accepts the tab. Navigator
 * changes are mirrored into the browser control view model.
 */
package web.content.viewmodel

import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import web.content.browser.BrowserControl
import web.content.item.WebContentItem
import web.url.KgoUrlRequest

/** Loads the pending URL into the navigator, once a view has been bound as one. */
class LoadPendingUrlCoroutine(private val pendingUrl: KgoUrlRequest, private val viewModel: WebViewViewModel) {
    /**
     * first stops observing after the first non-null navigator, so a view bound later does not
     * load the URL again.
     */
    suspend fun run() = viewModel.navigator.asFlow().filterNotNull().first().loadUrl(pendingUrl.url)
}

class WebContentStateFlowCollector(
    private val filter: (WebContentItem) -> Boolean,
    private val content: WebContentItem,
    private val urlHandler: suspend (String) -> Unit,
) : FlowCollector<KgoUrlRequest> {
    override suspend fun emit(value: KgoUrlRequest) {
        // The filter is given the tab's fixed item, not the reported page, so it passes either
        // every page or none.
        if (filter(content)) urlHandler(value.url)
    }
}

class WebViewEventFlowCollector(private val browserControl: BrowserControlViewModel) : FlowCollector<BrowserControl?> {
    override suspend fun emit(value: BrowserControl?) {
        browserControl.navigator = value
    }
}

class ControllerStateCollector<T : WebContentController>(private val downstream: FlowCollector<WebContentController.State>) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(value.state)
}

/** The pages that a controller's web view reports. */
class ControllerEventFlow(controller: WebContentController) : Flow<KgoUrlRequest> by controller.viewModel.viewModel.contentState.asFlow()

class ControllerEventCollector<T : KgoUrlRequest>(private val downstream: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(value.url)
}
