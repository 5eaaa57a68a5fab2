/*
 * A record of a link's display and navigation attributes.
 */
package app.flow

import android.net.Uri

class Link(
    @JvmField val type: String?,
    @JvmField val external: Boolean,
    @JvmField val url: String,
    @JvmField val module: String?,
    @JvmField val params: Map<String, String>?,
    @JvmField val title: String?,
    @JvmField val subtitle: String?,
    @JvmField val tags: List<String>?,
    @JvmField val icon: String?,
    @JvmField val badge: String?,
    @JvmField val selected: Boolean,
    @JvmField val modal: Boolean,
    @JvmField val target: String?,
) {
    /**
     * A title key with no value, as in ?title=, gives an empty string rather than null, because
     * Uri.getQueryParameter returns the decoded value whenever the key is present.
     */
    companion object {
        /** The title comes from the URL's title parameter, and is null when it has none. */
        fun parse(url: String) =
            Link(null, false, url, null, null, Uri.parse(url).getQueryParameter("title"), null, null, null, null, false, false, null)
    }
}
