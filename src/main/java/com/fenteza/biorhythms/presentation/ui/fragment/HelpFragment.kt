/*
 * Fills the help page's three text views with HTML-formatted string resources once the view is
 * created. Each text is turned into styled text with fromHtml before it is assigned.
 */
package com.fenteza.biorhythms.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.databinding.FragmentHelpBinding
import com.fenteza.biorhythms.domain.extensions.fromHtml
import com.fenteza.biorhythms.presentation.viewmodel.HelpViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class HelpFragment : BaseFragment<FragmentHelpBinding>() {

    override fun getViewBinding(inflater: LayoutInflater): FragmentHelpBinding {
        return FragmentHelpBinding.inflate(inflater)
    }

    private val viewModel by viewModel<HelpViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        buildHelpPage()
    }

    /**
     * Each view is reached through the nullable binding, so when the binding is null nothing is
     * set.
     */
    private fun buildHelpPage() {
        binding?.algorithmEqText?.text = getString(R.string.algorithm_eq).fromHtml()
        binding?.algorithmPeriods1Text?.text = getString(R.string.algorithm_period1).fromHtml()
        binding?.algorithmPeriods2Text?.text = getString(R.string.algorithm_period2).fromHtml()
    }
}
