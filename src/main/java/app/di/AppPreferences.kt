/*
 * Opens the private global preferences file through the application instance, which its onCreate
 * must already have set.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import welbemex.kurogo.application.KurogoApplication

object AppPreferences {
    @JvmStatic
    fun getGlobalPreferences(): SharedPreferences =
        KurogoApplication.instance.getSharedPreferences("global", Context.MODE_PRIVATE)
}
