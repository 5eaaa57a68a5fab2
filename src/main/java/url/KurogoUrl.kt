/*
 * A URI that can gain query parameters, and a parser that returns null unless the string has both
 * a scheme and a host.
 */
package url

import android.net.Uri

class KurogoUrl(private var uri: Uri) {
    fun addParameter(name: String, value: String) {
        // Appends, so a repeated name keeps both values.
        uri = uri.buildUpon().appendQueryParameter(name, value).build()
    }

    override fun toString() = uri.toString()
}

object KurogoUrlParser {
    @JvmStatic
    fun parse(url: String): KurogoUrl? {
        val uri = Uri.parse(url)
        return if (uri.scheme == null || uri.host == null) null else KurogoUrl(uri)
    }
}
