/*
 * Keeps a fixed tab list and the selected index as state. In init it starts three collectors on
 * scope, for reload requests, for selection changes after the initial value, and for scripts, and
 * each is run by a step coroutine. In the tests a script reaches only the selected tab. Selecting
 * a tab reloads it when the tab is non-persistent and its item asks for a reload.
 */
package app.content

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import web.content.viewmodel.WebContentController

class Multi2State(@JvmField val selectedIndex: Int)

/** Content of several tabs; the creator gives it the flows of reload requests and of scripts. */
class Multi2(@JvmField val tabs: List<Tab>, scope: CoroutineScope, reloads: Flow<*>, scripts: Flow<*>) {
    class Tab(@JvmField val persistent: Boolean, val controller: WebContentController)

    class State : ViewModel() {
        /**
         * Multi2State has no equals, so each select emits even when the index is unchanged.
         */
        @JvmField val state = MutableStateFlow(Multi2State(0))
    }

    @JvmField val viewModel = State()

    init {
        reloads.onEach(step(ContentInit4Coroutine(this, null))).launchIn(scope)
        // Emits the selected tab's view model each time the selection changes.
        MappingFlow(viewModel.state.drop(1).mapNotNull { tabs.getOrNull(it.selectedIndex) }, 1)
            .onEach(step(ContentInit5Coroutine(this, null))).launchIn(scope)
        scripts.onEach(step(ContentInit6Coroutine(this, null))).launchIn(scope)
    }

    fun currentController() = tabs.getOrNull(viewModel.state.value.selectedIndex)?.controller

    fun select(index: Int) {
        viewModel.state.value = Multi2State(index)
    }

    @Suppress("UNCHECKED_CAST")
    private fun step(lambda: Any) = lambda as suspend (Any?) -> Unit
}
