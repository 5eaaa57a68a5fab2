/*
 * Finds the view binder factory registered for the runtime class of the wrapped web view model,
 * creates a binder, and binds the view to that model in the given scope.
 */
package web.content.viewmodel

import kotlinx.coroutines.CoroutineScope
import web.content.view.WebContentView
import web.content.viewbinding.ViewBinder

internal class BindCoroutine(
    private val provider: ViewBinderProvider,
    private val viewModel: WebContentViewModel,
    private val scope: CoroutineScope,
    private val view: WebContentView
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun run() {

        val binder =
            provider.binderFactory.value.let { registry ->
                val factory = registry.factories[viewModel.viewModel::class.java]
                    ?: throw Exception("Unhandled ViewModel type: ${viewModel.viewModel::class.java}, actual ViewModel: ${viewModel.viewModel}")

                factory() as ViewBinder<WebContentView, WebViewViewModel>
            }
        binder.bind(scope, view, viewModel.viewModel)
    }
}
