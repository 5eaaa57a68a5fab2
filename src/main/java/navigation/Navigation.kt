/*
 * Navigation support: an event flow with its own main scope, and a helper that opens a URL as the
 * data of a new ContentActivity.
 */
package navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.content.ContentActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import url.KurogoUrl

class NavigationEvents {
    @JvmField val scope = MainScope()
    /**
     * No replay, so subscribers miss earlier events.
     */
    @JvmField val flow = MutableSharedFlow<Any>()
}

class OpenUrlEvent(val url: KurogoUrl)

object Navigator {
    @JvmStatic
    fun open(activity: Activity, url: KurogoUrl) {
        activity.startActivity(Intent(activity, ContentActivity::class.java).setData(Uri.parse(url.toString())))
    }
}
