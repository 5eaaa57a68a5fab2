/*
 * A FrameLayout base for the views that content routes return.
 */
package ui

import android.content.Context
import android.widget.FrameLayout

open class ContentView(context: Context) : FrameLayout(context)
