package com.fenteza.biorhythms.presentation.ui.fragment

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.viewbinding.ViewBinding

abstract class BaseMenuFragment<ViewBindingType : ViewBinding> : BaseFragment<ViewBindingType>(),
    MenuProvider {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMenuProvider()
    }

    private fun setupMenuProvider() {
        // requireActivity throws if the fragment is detached, and the cast fails if the host is
        // not a MenuHost. The provider goes with the view, so a recreated view adds it once again.
        val menuHost: MenuHost = requireActivity() as MenuHost
        menuHost.addMenuProvider(this, viewLifecycleOwner)
    }

    private fun releaseMenuProvider() {
        val menuHost: MenuHost = requireActivity() as MenuHost
        menuHost.removeMenuProvider(this)
    }

    // Menu selections are handled by the hosting MainActivity
    override fun onMenuItemSelected(item: MenuItem): Boolean =
        getMainActivity()?.onOptionsItemSelected(item) ?: false

    /**
     * The host activity is still attached during onDestroy, so requireActivity in the release step
     * succeeds.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseMenuProvider()
    }
}
