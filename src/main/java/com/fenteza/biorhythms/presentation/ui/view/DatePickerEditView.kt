/*
 * A text input that shows a date and opens a MaterialDatePicker when touched. Taps do nothing
 * until setFragmentManager has been called. The picker is built once, on first use, from curDate
 * or today. When the user confirms, the selection is corrected through RhythmsTools, stored in
 * curDate and shown in the field, and then onDateResultListener receives it.
 */
package com.fenteza.biorhythms.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.data.rhythms.tools.RhythmsTools
import com.fenteza.biorhythms.databinding.LayoutDatePickerViewBinding
import com.fenteza.biorhythms.domain.tools.Constants
import com.fenteza.biorhythms.presentation.ui.App
import com.fenteza.biorhythms.presentation.ui.dialog.EDIT_USER_DATE_PICKER_TAG
import java.util.Calendar

class DatePickerEditView : TextInputLayout {

    var title: String? = null
    /**
     * Set by refreshCurDate and read only when the picker is first built, so later changes do not
     * move the cached picker's initial selection.
     */
    var curDate: Calendar? = null

    /**
     * Called after each confirmed pick, with curDate and the shown text already updated to the
     * same calendar.
     */
    var onDateResultListener: ((Calendar) -> Unit)? = null
    /**
     * Called on every touch-down that shows the picker, just before it is shown.
     */
    var onDatePickStart: (() -> Unit)? = null

    private var materialDatePicker: MaterialDatePicker<Long>? = null
    private var fragmentManager: FragmentManager? = null
    private var binding: LayoutDatePickerViewBinding? = null

    constructor(context: Context) : super(context) {
        initView(context, null, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs, null)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int?) {
        binding = LayoutDatePickerViewBinding.inflate(LayoutInflater.from(context), this, true)

        // Returns true for every event, so the field never handles touches itself. Only
        // ACTION_DOWN opens the dialog, so a single tap opens it once and not again on ACTION_UP.
        val openSetDateDialogListener: ((View, MotionEvent) -> Boolean) =
            { _: View, touchEvent: MotionEvent ->
                if (touchEvent.action == MotionEvent.ACTION_DOWN) {
                    openSetDateDialog()
                }
                true
            }
        binding?.pickDateLayout?.setOnTouchListener(openSetDateDialogListener)
        // The inner text view gets its own listener because touches on it are dispatched to it
        // rather than to the layout.
        binding?.pickDateText?.setOnTouchListener(openSetDateDialogListener)
    }

    fun setTintColor(color: Int) {
        binding?.pickDateLayout?.setBoxStrokeColor(color)
    }

    fun setFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    fun refreshCurDate(date: Calendar) {
        this.curDate = date
        refreshCurDateUi(date)
    }

    /**
     * Clears and appends to the existing Editable instead of replacing it. If the text is null,
     * nothing is written.
     */
    private fun refreshCurDateUi(date: Calendar) {
        val datePattern = Constants.dateFormatShort
        val dateStr = datePattern.format(date.time)
        binding?.pickDateText?.text?.clear()
        binding?.pickDateText?.text?.append(dateStr)
    }

    private fun openSetDateDialog() {
        // Without a fragment manager the tap is ignored, and onDatePickStart is not fired either.
        val fragmentManager = this.fragmentManager ?: return
        onDatePickStart?.invoke()

        // The instance is reused for all later taps, so its positive-button listener is registered
        // only once and callbacks are not duplicated.
        if (materialDatePicker == null) {
            initMaterialDatePicker()
        }
        materialDatePicker?.show(fragmentManager, EDIT_USER_DATE_PICKER_TAG)
    }

    private fun initMaterialDatePicker() {
        // Falls back to the current date when no date has been set.
        val initDate = this.curDate ?: RhythmsTools.getCurrentDateCalendar()
        var initTime: Long = initDate.timeInMillis

        // MaterialDatePicker selections are UTC-based milliseconds, so the local calendar time is
        // passed through RhythmsTools before it is used as the selection.
        initTime = RhythmsTools.datePickerCorrectInitTime(initTime)

        // Falls back to the red calendar theme when there is no app instance or current theme.
        val curTheme =
            App.appInstance?.currentTheme?.calendarTheme
                ?: R.style.MaterialCalendarTheme_Red

        materialDatePicker =
            MaterialDatePicker.Builder.datePicker().setTheme(curTheme).setTitleText(title ?: "")
                .setSelection(initTime).build()


        materialDatePicker?.addOnPositiveButtonClickListener { selectedTime ->
            onDatePickResult(selectedTime)
        }
    }

    private fun onDatePickResult(selectedTime: Long?) {
        // A null selection is ignored and leaves curDate and the listener untouched.
        if (selectedTime != null) {
            var resTime = RhythmsTools.datePickerCorrectSelectedTime(selectedTime)

            // Only this calendar's zone and settings are kept, because its instant is fully
            // replaced by resTime.
            val calendar = RhythmsTools.getCurrentDateCalendar()
            calendar.timeInMillis = resTime
            // The date is stored and shown before the listener runs, so listeners that read
            // curDate see the new value.
            this.refreshCurDate(calendar)

            onDateResultListener?.invoke(calendar)
        }
    }
}
