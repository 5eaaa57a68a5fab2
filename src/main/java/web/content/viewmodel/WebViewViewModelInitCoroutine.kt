/*
 * Loads each pending URL the web view model emits by running LoadPendingUrlCoroutine on the main
 * dispatcher, one URL at a time in emission order.
 */
package web.content.viewmodel

import androidx.lifecycle.asFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WebViewViewModelInitCoroutine(
    private val viewModel: WebViewViewModel
) {
    suspend fun run() {
        viewModel.pendingUrl.asFlow().collect { pendingUrl ->
            withContext(Dispatchers.Main) {
                LoadPendingUrlCoroutine(pendingUrl, viewModel).run()
            }
        }
    }
}
