/*
 * Shared base for the app's activities; it adds nothing to Activity.
 */
package common

import android.app.Activity

open class BaseActivity : Activity()
