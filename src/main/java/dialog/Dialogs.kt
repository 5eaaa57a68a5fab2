/*
 * Shows a titled message with an OK button that only closes the dialog; the listener runs on every
 * dismissal, whether by OK or otherwise.
 */
package dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

object Dialogs {
    @JvmStatic
    fun showMessage(activity: Activity, title: String, message: String, onDismiss: DialogInterface.OnDismissListener) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(android.R.string.ok, null).setOnDismissListener(onDismiss).show()
    }
}
