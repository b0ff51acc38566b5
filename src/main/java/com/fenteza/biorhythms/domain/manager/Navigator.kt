/*
 * Navigates by integer action id; the Bundle of arguments defaults to null.
 */
package com.fenteza.biorhythms.domain.manager

import android.os.Bundle

interface Navigator {

    fun navigate(actionId: Int, args: Bundle? = null)
}
