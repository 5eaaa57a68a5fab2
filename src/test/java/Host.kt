/*
 * Prints what activities do instead of asserting anything. The content run starts ContentActivity,
 * with the url system property as data if it is set. It then reports either the app it handed off
 * to, or the URL its WebView loaded and its menu. The scanner run reports the activity that
 * QRScannerActivity started for a result.
 */
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.content.ContentActivity
import com.welbemex.qrscanner.QRScannerActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import web.content.view.WebContentView

/** The Robolectric host: starts an activity as Android would and prints what its screen holds (see README). */
@RunWith(RobolectricTestRunner::class)
class Host {
    @Test
    fun content() {
        // With no url property the intent is null and the activity uses START_URL.
        val intent = System.getProperty("url")?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
        val activity = Robolectric.buildActivity(ContentActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // A handed-off request never sets multi, so this check comes before reading it.
        if (activity.isFinishing) return println("handed to another app: ${shadowOf(activity).nextStartedActivity}")
        val view = activity.multi.currentController()!!.viewModel.viewModel.navigator.value as WebContentView
        println("web view loaded: ${shadowOf(view.webView).lastLoadedUrl}")
        val menu = shadowOf(activity).optionsMenu
        println("menu: ${(0 until menu.size()).map { menu.getItem(it).title }}")
    }

    @Test
    fun scanner() {
        val activity = Robolectric.buildActivity(QRScannerActivity::class.java).setup().get()
        val started = shadowOf(activity).nextStartedActivityForResult
        println("scan intent: ${started.intent} extras ${started.intent.extras} request code ${started.requestCode}")
    }
}
