/*
 * Builds one tab's web content and reloads it. init runs WebContentInitCoroutine directly,
 * launches two more coroutines on scope, and only then stores the request in pendingUrl. reload
 * either queues a URL or refreshes the shown page through the command flow. WebContentHost turns a
 * scope and a WebContentLambda into the tab's view, and ViewBinderProvider defers building its
 * registry until first use.
 */
package web.content.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.ContentView
import web.content.item.WebContentItem
import web.content.viewbinding.ViewBinder
import web.url.KgoUrlRequest

/** Owns the web content of one tab and starts its coroutines on [scope]. */
class WebContentController(
    @JvmField val scope: CoroutineScope,
    val viewModel: WebContentViewModel,
    page: WebContentItem,
    creator: WebContentViewModelCreator,
    filter: (WebContentItem) -> Boolean,
    urlHandler: suspend (String) -> Unit,
) {
    class State(@JvmField val page: WebContentItem?)

    @JvmField val state = State(page)

    init {
        WebContentInitCoroutine(scope, viewModel.viewModel, filter, page, urlHandler, viewModel.binder).run()
        scope.launch { InternalBrowserControlCoroutine(viewModel.binder, viewModel.viewModel, creator).run() }
        scope.launch { WebViewViewModelInitCoroutine(viewModel.viewModel).run() }
        /**
         * LiveData keeps this value, so an observer that registers after this line still receives
         * it.
         */
        viewModel.viewModel.pendingUrl.value = viewModel.requestKgoUrl
    }

    companion object {
        /** Mask bit 0 set means no url was given: the page that is shown reloads. */
        @JvmStatic
        fun reload(controller: WebContentController, url: String?, mask: Int) {
            if (mask and 1 == 0 && url != null) {
                controller.viewModel.viewModel.pendingUrl.value = KgoUrlRequest(url)
            } else {
                controller.viewModel.binder.commands.tryEmit(BrowserControlViewModel.Command.Refresh)
            }
        }
    }
}

class WebContentHost(@JvmField val contentFactory: (CoroutineScope, WebContentLambda) -> ContentView)

/** Kind 0 gives the controller's view model. */
class WebContentLambda(private val controller: WebContentController, val kind: Int) : () -> WebContentViewModel {
    override fun invoke() = controller.viewModel
}

class ViewBinderRegistry(val factories: Map<Class<*>, () -> ViewBinder<*, *>>)

class ViewBinderProvider(factories: Map<Class<*>, () -> ViewBinder<*, *>>) {
    /**
     * Built on the first read of value and reused after that.
     */
    val binderFactory = lazy { ViewBinderRegistry(factories) }
}
