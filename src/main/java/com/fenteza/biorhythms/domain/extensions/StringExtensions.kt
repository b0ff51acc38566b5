/*
 * Converts HTML text to a Spanned, using the legacy-mode overload on Android N and later and the
 * one-argument form before that.
 */
package com.fenteza.biorhythms.domain.extensions

import android.os.Build
import android.text.Html
import android.text.Spanned

fun String.fromHtml(): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
}
