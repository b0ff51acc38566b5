/*
 * Shows the current user's biorhythm graph and lets the user shift it, pick a new start date, or
 * trigger menu actions. After the view is created, a RhythmsDrawingHelper is built over the
 * binding, and the view model is asked to refresh user info. The observed
 * refreshCurrentUserInfoLiveData then hands each UserInfoHolder to the helper to redraw. Picking a
 * day on the graph writes it to the current user and redraws. The arrow buttons and the date
 * picker change the offset or start date through the view model. Menu items are passed on to
 * MainActivity.
 */
package com.fenteza.biorhythms.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import com.google.android.material.datepicker.MaterialDatePicker
import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.rhythms.tools.RhythmsTools
import com.fenteza.biorhythms.databinding.FragmentHomeBinding
import com.fenteza.biorhythms.presentation.extensions.observe
import com.fenteza.biorhythms.presentation.ui.App
import com.fenteza.biorhythms.presentation.ui.activity.MainActivity
import com.fenteza.biorhythms.presentation.ui.helper.RhythmsDrawingHelper
import com.fenteza.biorhythms.presentation.viewmodel.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Tag under which the picker dialog is added to childFragmentManager.
 */
private const val DATE_PICKER_TAG = "DATE_PICKER"

class HomeFragment() : BaseMenuFragment<FragmentHomeBinding>(), View.OnClickListener, MenuProvider {
    private val viewModel: HomeViewModel by viewModel()

    /**
     * Rebuilt on every openSetDateDialog call, so it always reflects the user and offset at the
     * moment the dialog opens.
     */
    var materialDatePicker: MaterialDatePicker<Long>? = null
    private lateinit var rhythmsHelper: RhythmsDrawingHelper


    //region Fragment initialization

    override fun getViewBinding(inflater: LayoutInflater): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        // initUi must come first, because the helper it creates is used when refreshed data
        // arrives.
        refreshUserInfoData()
    }

    override fun onStart() {
        super.onStart()
        // Runs again each time the fragment starts, so returning from another screen reloads user
        // data under the same start-date rules.
        refreshUserInfoData()
    }

    private fun refreshUserInfoData() {
        // The flag is false when there are no arguments or the key is absent.
        var refreshStartDate = arguments?.getBoolean("com.fenteza.biorhythms.KEY_HOME_REFRESH_USER_START_DATE") ?: false
        // Обновить начальную дату, если это требуется и включено обновление при запуске
        if (viewModel.isRefreshDateRequired && viewModel.isRefreshOnStartup) refreshStartDate = true
        viewModel.refreshUserInfo(refreshStartDate)
    }

    private fun initUi() {
        rhythmsHelper = RhythmsDrawingHelper(binding, viewModel.getRhythmsDataManager())
        // The helper reports graph day selections back through dayIdChanged.
        rhythmsHelper.setOnGraphDaySelectedListener(::dayIdChanged)

        binding?.moveLeftButton?.setOnClickListener(this)
        binding?.moveRightButton?.setOnClickListener(this)
        binding?.setDateButton?.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        rhythmsHelper.onDestroy()
    }

    //endregion

    //region ViewModel initialization

    override fun initViewModel() {
        super.initViewModel()
        // Every value posted to this LiveData redraws the graph via refreshUserResult.
        observe(viewModel.refreshCurrentUserInfoLiveData, ::refreshUserResult)
    }

    // Когда данных biorhythm изменились
    private fun refreshUserResult(user: UserInfoHolder) {
        rhythmsHelper.refreshGraph(user)
    }

    // refresh UI on day id changed (manually, programmatically, etc.)
    private fun dayIdChanged(dayId: Int) {
        // With no current user nothing is stored, but the graph is still redrawn.
        viewModel.currentUser?.offsetDay = dayId
        rhythmsHelper.refresh()
    }

    //endregion

    //region Click listeners

    override fun onClick(v: View) {
        when (v.id) {
            // Each arrow press shifts the user offset by a fixed 15 days.
            R.id.moveLeftButton -> moveLeftGraph(15)
            R.id.moveRightButton -> moveRightGraph(15)
            R.id.setDateButton -> openSetDateDialog()
        }
    }

    private fun openSetDateDialog() {
        // Without a current user, no dialog is built or shown.
        val curUser = viewModel.currentUser ?: return
        initMaterialDatePicker(curUser)
        materialDatePicker?.show(childFragmentManager, DATE_PICKER_TAG)
    }

    //endregion

    //region Date picker

    private fun initMaterialDatePicker(user: UserInfoHolder) {
        // The initial selection is the user's start date at the current offset. It is passed
        // through datePickerCorrectInitTime because the picker takes a plain millisecond value.
        val curDateCalendar = user.getStartDate(viewModel.currentUserOffset, true)
        val curDateCorrectTime = RhythmsTools.datePickerCorrectInitTime(curDateCalendar.timeInMillis)

        // Преобразую текущую тему приложения
        val calendarTheme = App.appInstance?.currentTheme?.calendarTheme ?: R.style.MaterialCalendarTheme_Red

        materialDatePicker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(R.string.select_start_date_str)
            .setTheme(calendarTheme)
            .setSelection(curDateCorrectTime)
            .build()

        // Обработчик отмены
        materialDatePicker?.addOnCancelListener { materialDialogOnCancel() }

        // Обработчик ОК
        materialDatePicker?.addOnPositiveButtonClickListener {
            // Reads the selection from the field at click time, which is null if the picker was
            // replaced or cleared.
            materialDialogOnComplete(materialDatePicker?.selection)
        }
    }

    private fun materialDialogOnCancel() {
        // Написать действия для отмены установленной даты
    }

    private fun materialDialogOnComplete(selDate: Long?) {
        // A null selection is ignored and the start date is left unchanged.
        if (selDate == null) return
        // Скорректировать время, выбранное в календаре
        val date = RhythmsTools.datePickerCorrectSelectedTime(selDate)

        // Теперь установка даты
        val newStartCalendar = RhythmsTools.getCurrentDateCalendar()
        // Only the instant is overwritten, so the calendar keeps whatever other settings
        // getCurrentDateCalendar gives it.
        newStartCalendar.timeInMillis = date

        // Установить дату
        viewModel.setUserSelectedDate(newStartCalendar)
    }

    //endregion

    //region Helpers

    private fun moveLeftGraph(days: Int) {
        viewModel.moveUserOffsetLeft(days)
    }

    private fun moveRightGraph(days: Int) {
        viewModel.moveUserOffsetRight(days)
    }

    //endregion

    //region Menu

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_main, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Ids not handled here fall through to the base class.
        return when (menuItem.itemId) {
            R.id.action_main_predict -> openPredictions()
            R.id.action_main_refresh -> refreshData()
            else -> super.onMenuItemSelected(menuItem)
        }
    }

    private fun refreshData(): Boolean {
        // Returns false, leaving the item unconsumed, when getMainActivity yields null.
        return getMainActivity()?.refreshData(true) ?: false
    }

    private fun openPredictions(): Boolean {
        // Same fallback as refreshData: false when there is no MainActivity.
        return getMainActivity()?.openPredictions() ?: false
    }

    //endregion

}
