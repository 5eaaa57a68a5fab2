/*
 * Tests drive QRScannerActivity under Robolectric. Each test starts the activity with optional
 * intent extras, feeds it a fake scan result through onActivityResult and drains the main looper.
 * It then checks what followed: started activities, dialogs, toasts, result codes or navigation
 * events. The start, scan and opened helpers share this sequence, so the scanner launch always
 * happens before any result is delivered.
 */
package com.welbemex.qrscanner

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.content.ContentActivity
import com.google.zxing.integration.android.IntentIntegrator
import kotlinx.coroutines.launch
import navigation.OpenUrlEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import welbemex.kurogo.R

@RunWith(RobolectricTestRunner::class)
class QRScannerActivityTest {
    /**
     * setup() takes the activity through create, start and resume in one call. The extras lambda
     * is applied to a fresh Intent, so a test with no extras gets an empty launch intent.
     */
    private fun start(extras: Intent.() -> Unit = {}) =
        Robolectric.buildActivity(QRScannerActivity::class.java, Intent().apply(extras)).setup().get()

    /**
     * The code goes under the "SCAN_RESULT" extra, and a null code still yields an Intent. Idling
     * the looper afterwards lets work the activity posted run before any assertion reads its
     * effects.
     */
    private fun scan(activity: QRScannerActivity, code: String?, resultCode: Int = Activity.RESULT_OK, requestCode: Int = IntentIntegrator.REQUEST_CODE) {
        activity.onActivityResult(requestCode, resultCode, Intent().putExtra("SCAN_RESULT", code))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun opened(browserType: String?, code: String = "https://example.org/a"): String? {
        val activity = start { putExtra("browserType", browserType) }
        // Pops the scanner launch off the queue first, so the next started activity read after the
        // scan is the one opened for the code and not the scan request.
        shadowOf(activity).nextStartedActivityForResult
        scan(activity, code)
        // Returns null when nothing was started, as with "http:no-host", which has no host.
        return shadowOf(activity).nextStartedActivity?.dataString
    }

    @Test
    fun startsScan() {
        val activity = start()
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals(49374, scan.requestCode)
        assertEquals(true, scan.intent.extras!!.get("BARCODE_IMAGE_ENABLED"))
        assertEquals(false, scan.intent.extras!!.get("SCAN_ORIENTATION_LOCKED"))
        assertEquals(activity.getString(R.string.qrscanner_prompt), scan.intent.getStringExtra("PROMPT_MESSAGE"))
        assertEquals(999, shadowOf(activity).resultCode)
    }

    @Test
    fun webCodeEmitsOpenUrlAndOpensContent() {
        val activity = start()
        val events = mutableListOf<Any>()
        val navigation = activity.appComponent.navigationEvents()
        // The collector is launched and the looper idled before the scan, so it is already
        // subscribed when the event is emitted; otherwise events would stay empty.
        navigation.scope.launch { navigation.flow.collect { events.add(it) } }
        shadowOf(Looper.getMainLooper()).idle()
        scan(activity, "kgo://news/index")
        val url = "kgo://news/index?_kgourl_nativebrowser=internal_page"
        assertEquals(url, (events.single() as OpenUrlEvent).url.toString())
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ContentActivity::class.java.name, started.component!!.className)
        assertEquals(url, started.dataString)
    }

    @Test
    fun browserTypeSetsParameters() {
        // Only the two system-browser types add these external parameters. Matching ignores case,
        // since "systembrowserexternal" behaves like a mixed-case name, and an unrecognised type
        // leaves the URL unchanged.
        val external = "&_kgourl_type=external&_kgourl_externalbrowser=1"
        assertEquals("https://example.org/a?_kgourl_nativebrowser=internal", opened("appModal"))
        assertEquals("https://example.org/a?_kgourl_nativebrowser=external_embedded$external", opened("systemBrowserEmbedded"))
        assertEquals("https://example.org/a?_kgourl_nativebrowser=external_app$external", opened("systembrowserexternal"))
        assertEquals("https://example.org/a", opened("unknown"))
        assertNull(opened(null, "http:no-host"))
    }

    @Test
    fun otherSchemeStartsViewIntentOrShowsMessage() {
        val activity = start()
        scan(activity, "mailto:a@example.org")
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "mailto:a@example.org", view.action to view.dataString)
        assertTrue(activity.isFinishing)

        // checkActivities(true) makes startActivity fail when no activity resolves the intent, so
        // this second scan exercises the fallback dialog showing the raw code.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        scan(start(), "mailto:a@example.org")
        assertEquals("mailto:a@example.org", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun plainTextShowsMessageThatFinishesOnDismiss() {
        val activity = start()
        scan(activity, "hello world")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("QR Code" to "hello world", shadowOf(dialog).title to shadowOf(dialog).message)
        dialog.dismiss()
        // The dismiss handler's finish runs only once the looper is drained.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun webBridgeCallReturnsJson() {
        // With this flag the scanned text is returned to the caller as JSON instead of being
        // opened or shown.
        val activity = start { putExtra("webbridge.plugin.did_invoke", true) }
        scan(activity, "hello")
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("{\"data\":\"hello\"}", shadowOf(activity).resultIntent.getStringExtra("webbridge.plugin.result_data"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cancelledScanOrOtherRequestCancels() {
        // A cancelled scan with a null code and a result for an unrelated request code must both
        // end the same way: a cancel toast, RESULT_CANCELED and finishing.
        for (activity in listOf(start().also { scan(it, null, Activity.RESULT_CANCELED) }, start().also { scan(it, "x", requestCode = 1) })) {
            assertEquals(activity.getString(android.R.string.cancel), ShadowToast.getTextOfLatestToast())
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
            assertTrue(activity.isFinishing)
        }
    }
}
