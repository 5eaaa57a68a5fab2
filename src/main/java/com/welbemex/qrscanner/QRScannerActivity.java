/*
 * Activity that starts a barcode scan as soon as it is created and acts on the decoded text when
 * the scan result comes back. When started from the web bridge, it returns the text to the caller
 * as JSON. Otherwise it vibrates and routes the text. kgo, http and https URIs become Kurogo URLs
 * that are announced as navigation events and opened, other schemes go to a viewing app, and
 * anything else is shown in a dialog. When there is no scan result, the caller gets a cancelled
 * result.
 */
package com.welbemex.qrscanner;

import url.KurogoUrl;
import url.KurogoUrlParser;

import navigation.EmitEventCoroutine;
import navigation.NavigationEvents;
import navigation.Navigator;
import navigation.OpenUrlEvent;

import common.BaseActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;

import welbemex.kurogo.application.KurogoApplication;

import org.json.JSONException;
import org.json.JSONObject;

import component.AppComponent;
import component.ComponentProvider;

import dialog.Dialogs;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import welbemex.kurogo.R;

public class QRScannerActivity extends BaseActivity {

    /**
     * Keys are lower-cased with Locale.ENGLISH, so a browserType in any letter case finds its
     * _kgourl_nativebrowser value.
     */
    public static final HashMap BROWSER_TYPES;

    /**
     * Set in onCreate from the extras. It decides whether the scanned text is returned to the
     * caller or handled here.
     */
    public boolean invokedFromWebBridge;
    public IntentIntegrator integrator;
    public String browserType = null;
    public final AppComponent appComponent = ComponentProvider.INSTANCE.get(KurogoApplication.instance);

    static {
        HashMap hashMap = new HashMap();
        BROWSER_TYPES = hashMap;
        Locale locale = Locale.ENGLISH;
        hashMap.put("appScreen".toLowerCase(locale), "internal_page");
        hashMap.put("appModal".toLowerCase(locale), "internal");
        hashMap.put("systemBrowserEmbedded".toLowerCase(locale), "external_embedded");
        hashMap.put("systemBrowserExternal".toLowerCase(locale), "external_app");
    }

    /**
     * Returns null when parsing fails. Example: systemBrowserEmbedded adds external_embedded plus
     * _kgourl_type external and _kgourl_externalbrowser 1, appModal adds only internal, and an
     * unknown type adds nothing.
     */
    public final KurogoUrl toKurogoUrl(Uri uri) {
        KurogoUrl url = KurogoUrlParser.parse(uri.toString());
        if (url == null) {
            return null;
        }
        String type = this.browserType;
        if (type == null) {
            type = "appScreen";
        }
        String lowerCase = type.toLowerCase(Locale.ENGLISH);
        String nativeBrowser = (String) BROWSER_TYPES.get(lowerCase);
        if (nativeBrowser != null) {
            url.addParameter("_kgourl_nativebrowser", nativeBrowser);
            // Like the map lookup, these checks ignore case.
            if (type.equalsIgnoreCase("systemBrowserEmbedded") || type.equalsIgnoreCase("systemBrowserExternal")) {
                url.addParameter("_kgourl_type", "external");
                url.addParameter("_kgourl_externalbrowser", "1");
            }
        }
        return url;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null result or null contents both fall through to the cancel path at the end of the
        // method.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            String contents = scanResult.getContents();
            if (contents != null) {
                if (!this.invokedFromWebBridge) {
                    // The result is set to OK before routing, so the caller sees success even when
                    // the text only ends up in a dialog.
                    setResult(RESULT_OK);
                    Vibrator vibrator = (Vibrator) getSystemService("vibrator");
                    if (vibrator != null) {
                        vibrator.vibrate(500L);
                    }
                    try {
                        Uri uri = Uri.parse(contents);
                        if (uri.getScheme() != null) {
                            String scheme = uri.getScheme();
                            // The scheme comparison is case-sensitive, so an upper-case HTTP
                            // scheme goes to the view intent branch instead.
                            if (scheme.equals("kgo") || scheme.equals("http") || scheme.equals("https")) {
                                KurogoUrl url = toKurogoUrl(uri);
                                if (url != null) {
                                    NavigationEvents events = this.appComponent.navigationEvents();
                                    OpenUrlEvent event = new OpenUrlEvent(url);
                                    // launch returns without waiting, so Navigator.open runs
                                    // without waiting for the event to be emitted.
                                    BuildersKt.launch(events.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EmitEventCoroutine(events, event, null));
                                    Navigator.open(this, url);
                                }
                            } else {
                                try {
                                    // The activity finishes only after startActivity succeeds.
                                    // When no app handles the scheme, the text is shown in a
                                    // dialog instead.
                                    Intent viewIntent = new Intent("android.intent.action.VIEW");
                                    viewIntent.setData(uri);
                                    startActivity(viewIntent);
                                    finish();
                                } catch (ActivityNotFoundException e) {
                                    Log.e("QRScannerActivity", "scanned code is not a valid URI");
                                    Dialogs.showMessage(this, "QR Code", contents, new DialogDismissListener(this));
                                }
                            }
                        } else {
                            Dialogs.showMessage(this, "QR Code", contents, new DialogDismissListener(this));
                        }
                        return;
                    } catch (Exception e) {
                        Log.e("QRScannerActivity", "scanned code could not be handled", e);
                        Dialogs.showMessage(this, "QR Code", contents, new DialogDismissListener(this));
                        return;
                    }
                }
                // The text is wrapped in a JSON object under a single data key. If building it
                // fails, the result code is 500 and the intent carries no data.
                Intent resultIntent = new Intent();
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("data", contents);
                    resultIntent.putExtra("webbridge.plugin.result_data", jSONObject.toString());
                    setResult(RESULT_OK, resultIntent);
                } catch (JSONException e) {
                    setResult(500, resultIntent);
                }
                finish();
                return;
            }
        }
        // The user sees a cancel toast and the caller gets RESULT_CANCELED.
        Log.e("QRScannerActivity", "ERROR, no intent result");
        Toast.makeText(this, getString(android.R.string.cancel), Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing extras leave browserType null, which toKurogoUrl treats as appScreen.
            this.invokedFromWebBridge = extras.getBoolean("webbridge.plugin.did_invoke", false);
            this.browserType = extras.getString("browserType");
        } else {
            this.invokedFromWebBridge = false;
        }
        IntentIntegrator newIntegrator = new IntentIntegrator(this);
        this.integrator = newIntegrator;
        newIntegrator.addExtra("BARCODE_IMAGE_ENABLED", true);
        newIntegrator.addExtra("SCAN_ORIENTATION_LOCKED", false);
        String prompt = getString(R.string.qrscanner_prompt);
        if (prompt != null) {
            newIntegrator.addExtra("PROMPT_MESSAGE", prompt);
        }
        this.integrator.initiateScan();
        // 999 stays the result code only if the activity ends before onActivityResult sets another
        // one.
        setResult(999);
    }
}
