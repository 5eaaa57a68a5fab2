/*
 * Robolectric unit tests for the pieces behind the content screen: how auth results map to errors,
 * what the app component provides, RouteMapper kinds 0 and 1, and every MappingFlow and
 * ConvertingFlow kind.
 */
package app

import android.content.SharedPreferences
import app.content.MappingFlow
import app.content.Multi2
import app.content.ResultHandlerKt
import app.content.controller
import app.flow.ConvertingFlow
import app.flow.Link
import app.flow.RouteMapper
import auth.AuthResult
import auth.AuthState
import component.ComponentProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import network.NetworkState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import store.LocalStore
import ui.ContentView
import web.content.viewmodel.ControllerEventFlow
import web.content.viewmodel.WebContentCache
import web.content.viewmodel.WebContentHost
import web.url.KgoUrlRequest
import welbemex.kurogo.R
import welbemex.kurogo.application.KurogoApplication

@RunWith(RobolectricTestRunner::class)
class ProgramPartsTest {
    @Test
    fun onlyFailedAuthReportsError() {
        val errors = mutableListOf<Int>()
        listOf(AuthResult.Success, AuthResult.Cancelled, AuthResult.Unchanged, AuthResult.LoggedIn, AuthResult.LoggedOut, AuthResult.Skipped, AuthResult.Failed)
            .forEach { ResultHandlerKt.handleResult(AuthState.Finished(it)) { id -> errors += id } }
        // Exactly one id shows that every result but Failed stays silent and Failed reports once.
        assertEquals(listOf(R.string.authentication_fail), errors)
    }

    @Test
    fun componentProvidesCachePreferencesAndStore() {
        val component = ComponentProvider.get(KurogoApplication.instance)
        assertTrue(component.webContentCache() is WebContentCache)
        // Different objects per call show the cache is made anew each time.
        assertNotSame(component.webContentCache(), component.webContentCache())
        (component.globalPreferences() as SharedPreferences).edit().putString("key", "value").commit()
        // commit writes synchronously, so reading the value back through a second call shows both
        // calls reach the same preferences.
        assertEquals("value", (component.globalPreferences() as SharedPreferences).getString("key", null))
        assertTrue(component.localStore() is LocalStore)
        assertNotSame(component.localStore(), component.localStore())
    }

    @Test
    fun routesMapPathsAndControllers() {
        val home = RouteMapper(0, "https://example.org/base/", "Home")
        val link = home.invoke("news") as Link
        // The path joins the base without an extra slash, and the title comes from the mapper.
        assertEquals("https://example.org/base/news" to "Home", link.url to link.title)
        // A present but empty title parameter replaces the mapper's title with an empty string.
        assertEquals("", (home.invoke("news?title=") as Link).title)

        val scope = MainScope()
        val controller = controller(scope)
        val view = ContentView(RuntimeEnvironment.getApplication())
        // The assertion inside the factory checks that the lambda yields this controller's view
        // model.
        val route = RouteMapper(1, WebContentHost { _, lambda -> view.also { assertSame(controller.viewModel, lambda()) } }, scope)
        assertSame(view, route.invoke(controller))
        // A null controller throws instead of producing a view.
        assertThrows(NullPointerException::class.java) { route.invoke(null) }
    }

    @Test
    fun flowAdaptersMapEachValue() = runBlocking {
        val controller = controller(MainScope())
        // Set before collecting, so the live data flow has a value to emit at once.
        controller.viewModel.viewModel.contentState.value = KgoUrlRequest("kgo://page")
        // replay 2 keeps both values for the later collector; without replay, tryEmit with no
        // subscriber would drop them.
        val shared = MutableSharedFlow<String>(replay = 2).apply { tryEmit("a"); tryEmit("b") }
        assertEquals(listOf(true, false), MappingFlow(flowOf(NetworkState.Connected, NetworkState.Disconnected), 0).toList())
        assertEquals(listOf(controller.viewModel), MappingFlow(flowOf(Multi2.Tab(false, controller)), 1).toList())
        assertEquals(listOf(controller.state), MappingFlow(flowOf(controller), 2).toList())
        // take is needed because shared and live data flows never complete, so toList would
        // otherwise wait forever.
        assertEquals(listOf("a", "b"), MappingFlow(shared, 3).take(2).toList())
        assertEquals(listOf(Unit, Unit), ConvertingFlow(flowOf(1, 2), 0).toList())
        assertEquals(listOf("kgo://page"), ConvertingFlow(ControllerEventFlow(controller), 1).take(1).toList())
        // Kind 1 expects KgoUrlRequest values, so an Int fails when collected.
        assertThrows(ClassCastException::class.java) { runBlocking { ConvertingFlow(flowOf(1), 1).toList() } }
        // Makes runBlocking, and so the test method, return Unit.
        Unit
    }
}
