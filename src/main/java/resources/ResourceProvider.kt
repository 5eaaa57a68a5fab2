/*
 * Looks strings up by resource id through the given context.
 */
package resources

import android.content.Context

class ResourceProvider(private val context: Context) {
    fun getString(id: Int): String = context.getString(id)
}
