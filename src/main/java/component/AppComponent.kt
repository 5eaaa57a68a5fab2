/*
 * Holds app-wide objects: one NavigationEvents for the component's life and three ProviderFactory
 * kinds. The tests show the cache and store kinds giving a new object on each call.
 */
package component

import app.di.ProviderFactory
import navigation.NavigationEvents
import welbemex.kurogo.application.KurogoApplication

class AppComponent {
    private val navigationEvents = NavigationEvents()

    val webContentCache = ProviderFactory(0)
    val globalPreferences = ProviderFactory(1)
    val localStore = ProviderFactory(2)

    fun navigationEvents() = navigationEvents
}

object ComponentProvider {
    fun get(app: KurogoApplication) = app.component
}
