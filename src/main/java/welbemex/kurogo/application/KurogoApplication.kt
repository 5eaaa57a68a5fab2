/*
 * Creates the app component and publishes itself as instance in onCreate; reading instance before
 * that throws.
 */
package welbemex.kurogo.application

import android.app.Application
import component.AppComponent

class KurogoApplication : Application() {
    val component = AppComponent()

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: KurogoApplication
    }
}
