package com.fenteza.biorhythms.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.data.dto.UsersCompatData
import com.fenteza.biorhythms.databinding.FragmentCompatibilityBinding
import com.fenteza.biorhythms.presentation.extensions.observe
import com.fenteza.biorhythms.presentation.viewmodel.CompatibilityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class CompatibilityFragment :
    BaseFragment<FragmentCompatibilityBinding>() {

    override fun getViewBinding(inflater: LayoutInflater): FragmentCompatibilityBinding {
        return FragmentCompatibilityBinding.inflate(inflater)
    }

    private val viewModel by viewModel<CompatibilityViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    override fun initViewModel() {
        super.initViewModel()
        this.observe(
            viewModel.calcCompatibilityLiveData,
            ::onCompatibilityCalculated
        )
    }

    private fun initUI() {
        getBinding()?.pickerUser1?.fragmentManager = childFragmentManager
        getBinding()?.pickerUser2?.fragmentManager = childFragmentManager

        getBinding()?.pickerUser1?.setAlgorithm(viewModel.getAlgorithm())
        getBinding()?.pickerUser2?.setAlgorithm(viewModel.getAlgorithm())

        // Users are kept in the view model, so a selection survives recreation of this view.
        getBinding()?.pickerUser1?.setUser(viewModel.firstUser)
        getBinding()?.pickerUser2?.setUser(viewModel.secondUser)

        // Store the pick before recalculating so the calculation sees the new pair.
        getBinding()?.pickerUser1?.setOnUserPickResultListener { holder ->
            viewModel.firstUser = holder
            calcCompatibility()
        }
        getBinding()?.pickerUser2?.setOnUserPickResultListener { holder ->
            viewModel.secondUser = holder
            calcCompatibility()
        }
        // Shows a default UsersCompatData until the first result arrives; calcCompatibility then
        // computes for the users restored from the view model.
        refreshCompatibilityUi(UsersCompatData())
        calcCompatibility()
    }

    private fun calcCompatibility() {
        viewModel.calculateCompatibility()
    }

    private fun onCompatibilityCalculated(compatData: UsersCompatData?) {
        // Null emissions are ignored, leaving the bars at their last values.
        if (compatData == null) return
        refreshCompatibilityUi(compatData)
    }

    private fun refreshCompatibilityUi(compatData: UsersCompatData) {
        // Bars take the toInt() of each value while labels print the unconverted value, so a bar
        // and its label can differ.
        val physicalInt = compatData.physical.toInt()
        val emotionalInt = compatData.emotional.toInt()
        val intellectualInt = compatData.intellectual.toInt()
        val intuitiveInt = compatData.intuitive.toInt()
        val overallInt = compatData.overall.toInt()

        Timber.i(
            "physicalInt: $physicalInt, emotionalInt: $emotionalInt, intellectualInt: $intellectualInt, intuitiveInt: $intuitiveInt, overallInt: $overallInt"
        )

        // Each bar is first set to 1 and then to its value, so the final assignment always differs
        // from the previous one unless the value is itself 1.
        getBinding()?.progressbar0?.progress = 1
        getBinding()?.progressbar1?.progress = 1
        getBinding()?.progressbar2?.progress = 1
        getBinding()?.progressbar3?.progress = 1
        getBinding()?.progressbar4?.progress = 1

        getBinding()?.progressbar0?.progress = physicalInt
        getBinding()?.progressbar0?.text =
            getString(R.string.physical_rhtm_str) + ": " + compatData.physical + "%"
        getBinding()?.progressbar1?.progress = emotionalInt
        getBinding()?.progressbar1?.text =
            getString(R.string.emotional_rhtm_str) + ": " + compatData.emotional + "%"
        getBinding()?.progressbar2?.progress = intellectualInt
        getBinding()?.progressbar2?.text =
            getString(R.string.intellectual_rhtm_str) + ": " + compatData.intellectual + "%"
        getBinding()?.progressbar3?.progress = intuitiveInt
        getBinding()?.progressbar3?.text =
            getString(R.string.intuitive_rhtm_str) + ": " + compatData.intuitive + "%"
        getBinding()?.progressbar4?.progress = overallInt
        getBinding()?.progressbar4?.text =
            getString(R.string.overall_compat_str) + ": " + compatData.overall + "%"
    }
}
