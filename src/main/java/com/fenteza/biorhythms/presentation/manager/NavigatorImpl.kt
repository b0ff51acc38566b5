/*
 * Navigates inside the main navigation host of the given activity, replacing the current
 * destination rather than stacking on top of it.
 */
package com.fenteza.biorhythms.presentation.manager

import android.app.Activity
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.domain.manager.Navigator

class NavigatorImpl(
    val activity: Activity?
) : Navigator {
    private val navHostId = R.id.navHostFragmentMain

    override fun navigate(itemId: Int, args: Bundle?) {
        // Popping first means Back returns to the screen before the current one; with a null
        // activity both calls do nothing.
        popBackStack()
        getNavController()?.navigate(itemId, args)
    }

    private fun popBackStack() {
        getNavController()?.popBackStack()
    }

    private fun clearBackStack(itemId: Int) {
        getNavController()?.clearBackStack(itemId)
    }


    private fun getNavController(): NavController? {
        activity.let {
            return it?.findNavController(navHostId)
        }
    }
}
