/*
 * Extension functions that show toasts and snackbars from any Context. The overloads that take a
 * string resource id resolve it and delegate to the text versions.
 */
package com.fenteza.biorhythms.domain.extensions

import android.content.Context
import android.view.View
import android.widget.Toast

import com.google.android.material.snackbar.Snackbar
import com.fenteza.biorhythms.presentation.tools.AndroidUtil

fun Context.showToast(msg: CharSequence, long:Boolean = true) {
    // Posting to the main thread lets code on background threads, such as io-scheduled Rx chains,
    // show a toast.
    AndroidUtil.runOnMainThread {
        Toast.makeText(
            this,
            msg,
            if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        ).show()
    }
}

fun Context.showToast(msgId: Int, long:Boolean = true) {
    val msg = getString(msgId)
    showToast(msg, long)
}

fun Context.showSnackBar(v: View?, msg: CharSequence, indefinite:Boolean = false) {
    // A null view skips the snackbar silently, because Snackbar.make needs a view to attach to.
    v?.also { view ->
        Snackbar.make(view, msg, if (indefinite) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG).show()
    }
}

fun Context.showSnackBar(v: View?, msgId: Int, indefinite:Boolean = false) {
    val msg = getString(msgId)
    showSnackBar(v, msg, indefinite)
}
