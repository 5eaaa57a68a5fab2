/*
 * Live data for one web view, holding its navigator, the next URL to load and the page shown, plus
 * a command flow and a navigator field for browser control.
 */
package web.content.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import web.content.browser.BrowserControl
import web.url.KgoUrlRequest

class WebViewViewModel(val key: String) : ViewModel() {
    val navigator = MutableLiveData<BrowserControl?>()
    val pendingUrl = MutableLiveData<KgoUrlRequest>()
    /** The page that the web view reports it shows. */
    val contentState = MutableLiveData<KgoUrlRequest>()
}

class BrowserControlViewModel : ViewModel() {
    enum class Command { Back, Forward, Navigate, Refresh }

    /**
     * With no collector, tryEmit discards the command; with a slow collector, up to 16 commands
     * wait.
     */
    val commands = MutableSharedFlow<Command>(extraBufferCapacity = 16)
    var navigator: BrowserControl? = null
}

class WebContentViewModelCreator(val openUrl: (String) -> Unit)

class WebContentCache
