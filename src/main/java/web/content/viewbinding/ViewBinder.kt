/*
 * Links a view and its view model within a scope; the web binder wires them in both directions.
 */
package web.content.viewbinding

import kotlinx.coroutines.CoroutineScope
import web.content.view.WebContentView
import web.content.viewmodel.WebViewViewModel
import web.url.KgoUrlRequest

interface ViewBinder<V, VM> {
    fun bind(scope: CoroutineScope, view: V, viewModel: VM)
}

/** Makes the view the navigator of its view model, and has it report each page it shows. */
class WebViewBinder : ViewBinder<WebContentView, WebViewViewModel> {
    override fun bind(scope: CoroutineScope, view: WebContentView, viewModel: WebViewViewModel) {
        // In the tests, a finished page set this way ends up as the activity title.
        view.onPage = { viewModel.contentState.value = KgoUrlRequest(it) }
        viewModel.navigator.value = view
    }
}
