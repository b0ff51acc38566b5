/*
 * Toggles a view between visible and gone, so a hidden view also takes no layout space.
 */
package com.fenteza.biorhythms.domain.extensions

import android.view.View

fun View.showView(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}
