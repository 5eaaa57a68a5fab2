/*
 * A request for one URL; isWebUrl compares the scheme exactly to lowercase http and https.
 */
package web.url

import android.net.Uri

data class KgoUrlRequest(val url: String) {
    fun isWebUrl() = Uri.parse(url).scheme.let { it == "http" || it == "https" }

    fun getQueryParameter(name: String): String? = Uri.parse(url).getQueryParameter(name)
}
