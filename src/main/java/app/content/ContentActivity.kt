/*
 * Builds one content screen from the intent's URL. The request either goes to another app through
 * ACTION_VIEW or feeds three things: a ContentViewModel watching connectivity, a single-tab
 * Multi2, and a view that RouteMapper makes for the tab's controller. Every coroutine runs on one
 * MainScope, which onDestroy cancels. Menu titles map to browser commands on the view model's
 * binder, with two exceptions: Reload reaches Multi2 through the reloads flow, and Scan starts the
 * QR scanner.
 */
package app.content

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.lifecycle.asFlow
import app.flow.ConvertingFlow
import app.flow.RouteMapper
import com.welbemex.qrscanner.QRScannerActivity
import common.BaseActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import navigation.Navigator
import network.NetworkState
import resources.ResourceProvider
import ui.ContentView
import url.KurogoUrlParser
import web.content.item.WebContentItem
import web.content.view.WebContentView
import web.content.viewbinding.WebViewBinder
import web.content.viewmodel.BindCoroutine
import web.content.viewmodel.BrowserControlViewModel
import web.content.viewmodel.BrowserControlViewModel.Command
import web.content.viewmodel.ViewBinderProvider
import web.content.viewmodel.WebContentController
import web.content.viewmodel.WebContentHost
import web.content.viewmodel.WebContentViewModel
import web.content.viewmodel.WebContentViewModelCreator
import web.content.viewmodel.WebViewViewModel
import web.url.KgoUrlRequest

/** Shows the web content of the URL it is started with (the start URL from the launcher). */
class ContentActivity : BaseActivity() {
    private val scope = MainScope()
    /**
     * With one extra slot, tryEmit from the menu never suspends. A press that arrives while the
     * slot is full is dropped, and with no collector the press is discarded.
     */
    private val reloads = MutableSharedFlow<Any>(extraBufferCapacity = 1)
    private lateinit var content: WebContentViewModel
    lateinit var contentViewModel: ContentViewModel
    /**
     * Left unset when the request goes to another app, so readers check isFinishing first.
     */
    lateinit var multi: Multi2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing intent URL falls back to START_URL.
        val request = KgoUrlRequest(intent.dataString ?: START_URL)
        content = WebContentViewModel(WebViewViewModel(request.url), BrowserControlViewModel(), request)
        // In the tests a plain web URL takes this branch, while a URL with START_URL's query
        // parameter, or a kgo URL, stays in the app.
        if (content.openInNativeBrowser) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(request.url)))
            // Returns before any flow or view is built.
            return finish()
        }
        contentViewModel = ContentViewModel(networkStatus(), ResourceProvider(this), scope)
        // Only an explicit false shows the toast; true and null do not.
        contentViewModel.contentAccess.asFlow().onEach {
            if (it == false) Toast.makeText(this, contentViewModel.contentAccessMessage, Toast.LENGTH_LONG).show()
        }.launchIn(scope)
        // Nothing happens for a URL without a scheme or host; any other URL opens in a new
        // ContentActivity.
        val creator = WebContentViewModelCreator { url -> KurogoUrlParser.parse(url)?.let { Navigator.open(this, it) } }
        // The filter accepts every item, and the handler sets the activity title to each URL it
        // receives.
        val controller = WebContentController(scope, content, WebContentItem(request.url, false), creator, { true }, { title = it })
        multi = Multi2(listOf(Multi2.Tab(false, controller)), scope, ConvertingFlow(reloads, 0), MappingFlow(contentViewModel.events, 3))
        val binders = ViewBinderProvider(mapOf(WebViewViewModel::class.java to ::WebViewBinder))
        val host = WebContentHost { hostScope, viewModel ->
            WebContentView(this).also { hostScope.launch { BindCoroutine(binders, viewModel(), hostScope, it).run() } }
        }
        // The cast relies on the host's factory returning a ContentView.
        setContentView(RouteMapper(1, host, scope).invoke(controller) as ContentView)
    }

    private fun networkStatus() = callbackFlow {
        val connectivity = getSystemService(ConnectivityManager::class.java)!!
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(NetworkState.Connected)
            }

            override fun onLost(network: Network) {
                trySend(NetworkState.Disconnected)
            }
        }
        // Sent before registering, so collectors get a starting state even if no callback ever
        // fires.
        trySend(if (connectivity.activeNetwork == null) NetworkState.Disconnected else NetworkState.Connected)
        connectivity.registerDefaultNetworkCallback(callback)
        // Unregisters when collection stops, for example when onDestroy cancels scope.
        awaitClose { connectivity.unregisterNetworkCallback(callback) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Items carry only titles, and onOptionsItemSelected matches on those titles.
        MENU.forEach { menu.add(it) }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val commands = content.binder.commands
        when (item.title) {
            "Back" -> commands.tryEmit(Command.Back)
            "Forward" -> commands.tryEmit(Command.Forward)
            "Reload" -> reloads.tryEmit(item)
            "Open" -> commands.tryEmit(Command.Navigate)
            "Scan" -> startActivity(Intent(this, QRScannerActivity::class.java))
        }
        // Every item counts as handled, even one whose title matches no branch.
        return true
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        const val START_URL = "https://example.org/?_kgourl_nativebrowser=internal_page"
        val MENU = listOf("Back", "Forward", "Reload", "Open", "Scan")
    }
}
