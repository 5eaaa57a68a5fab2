/*
 * Robolectric tests that start ContentActivity with a URL, let the main looper run, and check what
 * reaches the WebView shadow, the started intents, the title and toasts. Other tests here drive a
 * bare controller or Multi2 directly.
 */
package app.content

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import web.content.browser.BrowserControl
import web.content.browser.NoopBrowserControl
import web.content.item.WebContentItem
import web.content.view.WebContentView
import web.content.viewmodel.BindCoroutine
import web.content.viewmodel.BrowserControlViewModel
import web.content.viewmodel.BrowserControlViewModel.Command
import web.content.viewmodel.ViewBinderProvider
import web.content.viewmodel.WebContentController
import web.content.viewmodel.WebContentViewModel
import web.content.viewmodel.WebContentViewModelCreator
import web.content.viewmodel.WebViewViewModel
import web.url.KgoUrlRequest
import welbemex.kurogo.R

/** A tab's controller as the content activity makes it, without a view bound. */
internal fun controller(scope: CoroutineScope, page: WebContentItem = WebContentItem("kgo://a", false), filter: (WebContentItem) -> Boolean = { true }, handler: suspend (String) -> Unit = {}) =
    WebContentController(scope, WebContentViewModel(WebViewViewModel(page.url), BrowserControlViewModel(), KgoUrlRequest(page.url)), page, WebContentViewModelCreator {}, filter, handler)

/**
 * Runs everything queued on the main looper, including coroutines dispatched by MainScope, so
 * flows settle before assertions.
 */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

@RunWith(RobolectricTestRunner::class)
class ContentActivityTest {
    // Carries the query parameter that, in these tests, keeps a web URL inside the app.
    private val url = "https://example.org/page?_kgourl_nativebrowser=internal_page"

    private fun start(url: String) =
        Robolectric.buildActivity(ContentActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get().also { idle() }

    // Reaches the WebView through the navigator the binder set, so it only works after binding.
    private fun webView(activity: ContentActivity) =
        (activity.multi.currentController()!!.viewModel.viewModel.navigator.value as WebContentView).webView

    private fun menu(activity: ContentActivity, title: String) {
        val menu = shadowOf(activity).optionsMenu
        // single throws unless exactly one menu item has the title.
        activity.onOptionsItemSelected((0 until menu.size()).map(menu::getItem).single { it.title == title })
        idle()
    }

    @Test
    fun opensRequestInWebView() {
        // Both a web URL and a kgo URL must be loaded unchanged.
        for (url in listOf(url, "kgo://news/index")) assertEquals(url, shadowOf(webView(start(url))).lastLoadedUrl)
    }

    @Test
    fun webUrlWithoutInternalPageGoesToSystemBrowser() {
        val activity = start("https://example.org/")
        // The same URL goes out through ACTION_VIEW and the activity finishes.
        assertEquals(Intent.ACTION_VIEW to "https://example.org/", shadowOf(activity).nextStartedActivity.let { it.action to it.dataString })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun viewModelWithoutBinderFails() {
        val scope = MainScope()
        // An empty binder map has no factory for the view model's class.
        val error = assertThrows(Exception::class.java) {
            runBlocking { BindCoroutine(ViewBinderProvider(emptyMap()), controller(scope).viewModel, scope, WebContentView(RuntimeEnvironment.getApplication())).run() }
        }
        assertTrue(error.message!!.startsWith("Unhandled ViewModel type"))
    }

    @Test
    fun menuControlsBrowser() {
        val activity = start(url)
        val web = shadowOf(webView(activity))
        listOf("kgo://a", "kgo://b").forEach(web::pushEntryToHistory)
        menu(activity, "Back")
        menu(activity, "Forward")
        menu(activity, "Open")
        // One invocation each shows that Back and Forward each reached the WebView once.
        assertEquals(1 to 1, web.goBackInvocations to web.goForwardInvocations)
        val opened = shadowOf(activity).nextStartedActivity
        // Open starts a new ContentActivity with the shown URL as its data.
        assertEquals(ContentActivity::class.java.name to url, opened.component!!.className to opened.dataString)
    }

    @Test
    fun commandsWithoutNavigatorDoNothing() {
        val errors = mutableListOf<Throwable>()
        // Errors from the controller's coroutines are collected here instead of failing the run.
        val commands = controller(MainScope() + CoroutineExceptionHandler { _, error -> errors += error }).viewModel.binder.commands
        // Lets the controller's coroutines subscribe first; a shared flow with no subscriber drops
        // tryEmit values.
        idle()
        listOf(Command.Back, Command.Forward, Command.Refresh).forEach { commands.tryEmit(it) }
        idle()
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun reportedPageReachesHandlerWhenFilterAccepts() {
        val activity = start(url)
        val view = webView(activity)
        // Once bound, the view model's navigator and the browser control's navigator are the same
        // object.
        assertSame(activity.multi.currentController()!!.viewModel.viewModel.navigator.value, activity.multi.currentController()!!.viewModel.binder.navigator)
        // Acts as the WebView finishing a page, which WebViewBinder turns into a contentState
        // value.
        shadowOf(view).webViewClient.onPageFinished(view, "kgo://shown")
        idle()
        // The activity's handler set the title from the page URL.
        assertEquals("kgo://shown", activity.title.toString())

        val handled = mutableListOf<String>()
        // A filter that rejects the tab's item keeps the page from the handler.
        controller(MainScope(), filter = { false }, handler = { handled += it }).viewModel.viewModel.contentState.value = KgoUrlRequest("kgo://b")
        idle()
        assertEquals(emptyList<String>(), handled)
    }

    @Test
    fun reloadMenuReloadsWebView() {
        val activity = start(url)
        menu(activity, "Reload")
        // Reload travels through reloads and Multi2 and reloads the WebView once.
        assertEquals(1, shadowOf(webView(activity)).reloadInvocations)
    }

    @Test
    fun tabChangeReloadsNonPersistentTabThatAsks() {
        val scope = MainScope()
        val reloads = IntArray(4)
        // Pairs are (persistent, reloadOnTabChange) for tabs 0 to 3.
        val tabs = listOf(false to false, false to true, true to true, false to false).mapIndexed { i, (persistent, reload) ->
            val controller = controller(scope, WebContentItem("kgo://$i", reload))
            // A stub navigator that counts reloads and ignores everything else.
            controller.viewModel.viewModel.navigator.value = object : BrowserControl by NoopBrowserControl {
                override fun reload() {
                    reloads[i]++
                }
            }
            Multi2.Tab(persistent, controller)
        }
        // Empty reload and script flows leave selection as the only trigger.
        val multi = Multi2(tabs, scope, emptyFlow<Unit>(), emptyFlow<String>())
        idle()
        // Selects 1, then 2, then 3; drop(1) skips the initial index 0.
        for (i in 1..3) multi.select(i).also { idle() }
        // Only tab 1 reloads: tab 2 is persistent, and tabs 0 and 3 do not ask.
        assertEquals(listOf(0, 1, 0, 0), reloads.toList())
    }

    @Test
    fun scriptRunsInShownTabOnly() {
        val activity = start(url)
        val web = shadowOf(webView(activity))
        // Emitted from a coroutine, and idle then lets it reach the selected tab.
        MainScope().launch { activity.contentViewModel.events.emit("a()") }
        idle()
        assertEquals("a()", web.lastEvaluatedJavascript)
        // Index 1 is past the only tab, so no tab is selected.
        activity.multi.select(1)
        MainScope().launch { activity.contentViewModel.events.emit("b()") }
        idle()
        // Still a(), so b() never ran.
        assertEquals("a()", web.lastEvaluatedJavascript)
    }

    @Test
    fun contentAccessFollowsNetwork() {
        val activity = start(url)
        val model = activity.contentViewModel
        // The screen starts not loading and reachable, from the state sent before the callback
        // registers.
        assertEquals(false to true, model.loading.value to model.contentAccess.value)
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
        // onLost on each registered callback sends Disconnected down the network flow.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
        idle()
        assertEquals(false, model.contentAccess.value)
        // The toast shows the contentaccess string.
        assertEquals(activity.getString(R.string.contentaccess), ShadowToast.getTextOfLatestToast())
    }
}
