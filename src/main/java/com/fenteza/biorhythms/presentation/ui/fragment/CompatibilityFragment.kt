/*
 * Shows how compatible two picked users are as five labelled progress bars: physical, emotional,
 * intellectual, intuitive and overall. When the view is created, both pickers get the child
 * fragment manager, the view model's algorithm and the users the view model already holds. Each
 * pick stores the user in the view model and asks it to recalculate. The result comes back through
 * calcCompatibilityLiveData, which is observed in initViewModel, and refreshCompatibilityUi then
 * redraws the bars. Because the users are kept in the view model, the pickers are filled from it
 * again whenever the view is recreated.
 */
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

    /**
     * Koin resolves this lazily on first access and scopes it to this fragment, so the same
     * instance holds the picked users across view recreations.
     */
    private val viewModel by viewModel<CompatibilityViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    override fun initViewModel() {
        super.initViewModel()
        // Every emission is passed to onCompatibilityCalculated, which skips null values.
        this.observe(
            viewModel.calcCompatibilityLiveData,
            ::onCompatibilityCalculated
        )
    }

    private fun initUI() {
        binding?.pickerUser1?.fragmentManager = childFragmentManager
        binding?.pickerUser2?.fragmentManager = childFragmentManager

        binding?.pickerUser1?.algorithm = viewModel.algorithm
        binding?.pickerUser2?.algorithm = viewModel.algorithm

        binding?.pickerUser1?.setUser(viewModel.firstUser)
        binding?.pickerUser2?.setUser(viewModel.secondUser)

        // The user is stored before the recalculation starts, so the calculation uses the pick
        // that was just made.
        binding?.pickerUser1?.onUserPickResultListener = { holder ->
            viewModel.firstUser = holder
            calcCompatibility()
        }
        binding?.pickerUser2?.onUserPickResultListener = { holder ->
            viewModel.secondUser = holder
            calcCompatibility()
        }
        // A default UsersCompatData fills the bars and labels at once, before the first calculated
        // result arrives.
        refreshCompatibilityUi(UsersCompatData())
        calcCompatibility()
    }

    private fun calcCompatibility() {
        viewModel.calculateCompatibility()
    }

    private fun onCompatibilityCalculated(compatData: UsersCompatData?) {
        // A null result returns early, so the bars keep whatever they last showed.
        if (compatData == null) return
        refreshCompatibilityUi(compatData)
    }

    private fun refreshCompatibilityUi(compatData: UsersCompatData) {
        // Each bar gets the result of toInt(), while its label prints the field exactly as stored.
        val physicalInt = compatData.physical.toInt()
        val emotionalInt = compatData.emotional.toInt()
        val intellectualInt = compatData.intellectual.toInt()
        val intuitiveInt = compatData.intuitive.toInt()
        val overallInt = compatData.overall.toInt()

        Timber.i(
            "physicalInt: $physicalInt, emotionalInt: $emotionalInt, intellectualInt: $intellectualInt, intuitiveInt: $intuitiveInt, overallInt: $overallInt"
        )

        binding?.progressbar0?.setProgress(1)
        binding?.progressbar1?.setProgress(1)
        binding?.progressbar2?.setProgress(1)
        binding?.progressbar3?.setProgress(1)
        binding?.progressbar4?.setProgress(1)

        // Bars are fixed by index: 0 physical, 1 emotional, 2 intellectual, 3 intuitive, 4
        // overall. Each label is the localized name, a colon, the value and a percent sign.
        binding?.progressbar0?.setProgress(physicalInt)
        binding?.progressbar0?.setText(
            getString(R.string.physical_rhtm_str) + ": " + compatData.physical + "%")
        binding?.progressbar1?.setProgress(emotionalInt)
        binding?.progressbar1?.setText(
            getString(R.string.emotional_rhtm_str) + ": " + compatData.emotional + "%")
        binding?.progressbar2?.setProgress(intellectualInt)
        binding?.progressbar2?.setText(
            getString(R.string.intellectual_rhtm_str) + ": " + compatData.intellectual + "%")
        binding?.progressbar3?.setProgress(intuitiveInt)
        binding?.progressbar3?.setText(
            getString(R.string.intuitive_rhtm_str) + ": " + compatData.intuitive + "%")
        binding?.progressbar4?.setProgress(overallInt)
        binding?.progressbar4?.setText(
            getString(R.string.overall_compat_str) + ": " + compatData.overall + "%")
    }
}
