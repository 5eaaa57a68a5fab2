/*
 * A page to show; in the tests reloadOnTabChange reloads a non-persistent tab when it is selected.
 */
package web.content.item

class WebContentItem(val url: String, @JvmField val reloadOnTabChange: Boolean)
