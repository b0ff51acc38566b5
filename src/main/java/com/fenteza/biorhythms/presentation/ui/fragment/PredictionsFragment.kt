/*
 * Shows a prediction text produced by PredictionsViewModel and lets the user share it or
 * regenerate it from an options menu. When the view is created it asks the view model to predict,
 * and initViewModel subscribes to the prediction LiveData so each emitted string is rendered as
 * HTML in predictionText. Menu actions first close the drawer, then either share the view model's
 * header and prediction data or request a new prediction, whose result arrives through the same
 * observer.
 */
package com.fenteza.biorhythms.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.databinding.FragmentPredictionsBinding
import com.fenteza.biorhythms.domain.extensions.fromHtml
import com.fenteza.biorhythms.presentation.extensions.observe
import com.fenteza.biorhythms.presentation.tools.SystemUtils
import com.fenteza.biorhythms.presentation.ui.activity.MainActivity
import com.fenteza.biorhythms.presentation.viewmodel.PredictionsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PredictionsFragment : BaseMenuFragment<FragmentPredictionsBinding>(), MenuProvider {

    private val viewModel: PredictionsViewModel by viewModel()

    override fun getViewBinding(inflater: LayoutInflater): FragmentPredictionsBinding =
        FragmentPredictionsBinding.inflate(inflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A prediction is requested on every view creation, including when the view is rebuilt
        // after returning to this fragment.
        viewModel.predict()
        refreshAdsController()
    }

    private fun refreshAdsController() {
        getMainActivity()?.refreshAdsController()
    }

    override fun initViewModel() {
        super.initViewModel()
        observe(viewModel.getPredictionLiveData) {onPredictionReady(it) }
    }

    private fun shareData(): Boolean {
        val header = viewModel.header
        val data = viewModel.predictionData
        // Nothing is shared while no prediction data exists.
        if (!data.isNullOrEmpty()) {
            SystemUtils.shareData(context, header.fromHtml().toString(), data.fromHtml().toString())
        }
        // The share item is reported as handled even when nothing was shared.
        return true
    }

    private fun closeDrawer() {
        getMainActivity()?.closeDrawer()
    }

    internal fun onPredictionReady(prediction: String?) {
        refreshPredictionUi(prediction)
    }

    private fun refreshPredictionUi(prediction: String?) {
        // Null or empty emissions are skipped, leaving the previous text on screen.
        if (!prediction.isNullOrEmpty()) {
            // Safe calls on binding mean an emission that arrives while binding is null does
            // nothing.
            binding?.predictionText?.text = prediction.fromHtml()
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_prediction, menu)
    }

    /**
     * Item ids other than share and refresh are passed to the base class's handler.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_prediction_share -> {
                closeDrawer()
                shareData()
            }

            R.id.action_prediction_refresh -> {
                closeDrawer()
                viewModel.predict()
                true
            }

            else -> super.onMenuItemSelected(item)
        }
    }
}
