package app.content

import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import web.content.view.WebContentView

@RunWith(RobolectricTestRunner::class)
class ContentActivityTest {
    private val url = "https://example.org/page?_kgourl_nativebrowser=internal_page"

    private fun start(url: String) = Robolectric.buildActivity(ContentActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun webView(activity: ContentActivity) =
        (activity.multi.currentController()!!.viewModel.viewModel.navigator.value as WebContentView).webView

    @Test
    fun opensRequestInWebView() {
        val activity = start(url)
        assertEquals(url, shadowOf(webView(activity)).lastLoadedUrl)
    }
}
