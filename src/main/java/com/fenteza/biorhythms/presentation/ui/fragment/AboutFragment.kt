/*
 * Builds an about screen once the view exists: it paints the root layout with the color held by
 * the injected view model's color generator, then fills the version and developer texts with
 * HTML-styled strings and makes the privacy policy text open a link. Both steps read binding,
 * which the base class sets in onCreateView.
 */
package com.fenteza.biorhythms.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.databinding.FragmentAboutBinding
import com.fenteza.biorhythms.domain.extensions.fromHtml
import com.fenteza.biorhythms.presentation.tools.AndroidUtil
import com.fenteza.biorhythms.presentation.viewmodel.AboutViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AboutFragment : BaseFragment<FragmentAboutBinding>() {
    private val viewModel: AboutViewModel by viewModel()

    override fun getViewBinding(inflater: LayoutInflater) = FragmentAboutBinding.inflate(inflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBgColor()
        buildAboutPage()
    }

    private fun setBgColor() {
        val color = viewModel.colorGenerator.color
        binding?.rootLayout?.setBackgroundColor(color)
    }

    private fun buildAboutPage() {
        val appVersion: String = AndroidUtil.getAppVersion(context)
        // The bold label and the version are joined before parsing, so only the label is bold, and
        // any markup inside the version string would be parsed as well.
        binding?.versionNameText?.text = ("<b>${getString(R.string.version_str)}</b>: $appVersion").fromHtml()
        binding?.developersText?.text = (
                "<b>${getString(R.string.developers_str)}</b><br>${getString(R.string.developers_names_str)}"
                ).fromHtml()
        binding?.privacyPolicyText?.setOnClickListener {
            val url = getString(R.string.privacy_policy_link)
            AndroidUtil.openLink(context, url)
        }
    }
}
