/*
 * Finishes the given activity whenever the dialog it watches is dismissed.
 */
package com.welbemex.qrscanner

import android.app.Activity
import android.content.DialogInterface

class DialogDismissListener(private val activity: Activity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) = activity.finish()
}
