/*
 * Combines day, month and year number pickers with a calendar view into one date chooser. The
 * selected date lives in currentCalendar and is clamped between minCalendar and maxCalendar. A
 * spinner change is applied to a copy of the current date, clamped, and then pushed to the picker
 * ranges, the calendar view and the listener. A calendar tap follows the same path but does not
 * push the date back to the calendar. The four Calendar fields are created for the current locale
 * before anything else, and are recreated when the configuration's locale changes.
 */
package com.fenteza.biorhythms.ui.view.datepicker;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenteza.biorhythms.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class CustomDatePicker extends FrameLayout {


    private static final String TAG = "CustomDatePicker";
    private final NumberPicker dayPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;
    private final EditText dayInput;
    private final EditText monthInput;
    private final EditText yearInput;
    private final CalendarView calendarView;
    private Locale locale;
    private OnDateChangedListener dateChangedListener;
    private String[] displayedMonths;
    /**
     * Pattern used only to parse the min and max date attributes; built with no locale argument,
     * it uses the default locale at construction.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    private boolean enabled = true;
    private final LinearLayout pickersLayout;
    /**
     * Scratch calendar reused for parsing bounds, computing a spinner's new date and comparing new
     * bounds; its value only matters inside the one method using it.
     */
    private Calendar tempCalendar;
    private Calendar minCalendar;
    private Calendar maxCalendar;
    /**
     * The selected date, pulled into the minCalendar..maxCalendar range by setClampedDate and by
     * the bound setters.
     */
    private Calendar currentCalendar;
    /**
     * Number of months in the locale's calendar; it sets the month picker's upper bound and the
     * length of the month name array.
     */
    private int monthCount;

    public CustomDatePicker(Context context) {
        this(context, null);
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.datePickerStyle);
    }

    public CustomDatePicker(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        // Must run first: it creates the four calendars and the month names. The month picker
        // setup and the date defaults below depend on them, and until this call they are null.
        setCurrentLocale(Locale.getDefault());
        TypedArray attributesArray = context.obtainStyledAttributes(attrs,
                R.styleable.DatePicker, defStyle, 0);
        // Each attribute is read with a fallback, so an unstyled view gets both spinners and
        // calendar shown and a year span of 1900 to 2100.
        boolean spinnersShown = attributesArray.getBoolean(5, true);
        boolean calendarViewShown = attributesArray.getBoolean(0, true);
        int startYear = attributesArray.getInt(6, 1900);
        int endYear = attributesArray.getInt(1, 2100);
        String minDate = attributesArray.getString(4);
        String maxDate = attributesArray.getString(3);
        int layoutResourceId = attributesArray.getResourceId(2, R.layout.date_picker_holo);
        attributesArray.recycle();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutResourceId, this, true);
        // One listener serves all three pickers and tells them apart by identity; any other picker
        // throws.
        NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueSet(NumberPicker picker) {
                notifyDateChanged();
            }

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hideSoftInput();
                // Starting from the selected date makes the change a delta on it rather than a
                // date rebuilt from the three picker values.
                tempCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
                if (picker == dayPicker) {
                    final int maxDayOfMonth = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    // A wrap on the wheel counts as one step across the month edge. With 31 days,
                    // going from 31 to 1 adds one day, so January 31 becomes February 1, not
                    // January 1. Any other move adds the difference, so 10 to 12 adds two days.
                    if (oldVal == maxDayOfMonth && newVal == 1) {
                        tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    } else if (oldVal == 1 && newVal == maxDayOfMonth) {
                        tempCalendar.add(Calendar.DAY_OF_MONTH, -1);
                    } else {
                        tempCalendar.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
                    }
                } else if (picker == monthPicker) {
                    // Same rule for months: December to January through the wheel adds one month
                    // and so moves into the next year.
                    if (oldVal == 11 && newVal == 0) {
                        tempCalendar.add(Calendar.MONTH, 1);
                    } else if (oldVal == 0 && newVal == 11) {
                        tempCalendar.add(Calendar.MONTH, -1);
                    } else {
                        tempCalendar.add(Calendar.MONTH, newVal - oldVal);
                    }
                } else if (picker == yearPicker) {
                    // The year is set directly; on a lenient calendar, February 29 moved to a
                    // non-leap year rolls over to March 1.
                    tempCalendar.set(Calendar.YEAR, newVal);
                } else {
                    throw new IllegalArgumentException();
                }
                // Clamping before the refresh keeps the pickers and the calendar from showing a
                // date outside the bounds.
                setClampedDate(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH), tempCalendar.get(Calendar.DAY_OF_MONTH));
                updatePickerRanges();
                updateCalendarView();
                notifyDateChangedListener();
            }
        };
        pickersLayout = (LinearLayout) findViewById(R.id.pickers);
        calendarView = (CalendarView) findViewById(R.id.calendar_view);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month,
                                            int monthDay) {
                // The calendar already shows its own selection, so only the spinners and the
                // listener are updated from here.
                setClampedDate(year, month, monthDay);
                updatePickerRanges();
                notifyDateChangedListener();
            }
        });
        dayPicker = (NumberPicker) findViewById(R.id.day);
        dayPicker.setFormatter(NumberPicker.getTwoDigitFormatter());
        dayPicker.setOnLongPressUpdateInterval(100);
        dayPicker.setOnValueChangedListener(onChangeListener);
        dayInput = (EditText) dayPicker.findViewById(R.id.numberpicker_input);
        monthPicker = (NumberPicker) findViewById(R.id.month);
        monthPicker.setMinValue(0);
        // monthCount was set by setCurrentLocale above; with 12 months the picker values run
        // 0..11, matching Calendar.MONTH.
        monthPicker.setMaxValue(monthCount - 1);
        monthPicker.setDisplayedValues(displayedMonths);
        monthPicker.setOnLongPressUpdateInterval(200);
        monthPicker.setOnValueChangedListener(onChangeListener);
        monthInput = (EditText) monthPicker.findViewById(R.id.numberpicker_input);
        yearPicker = (NumberPicker) findViewById(R.id.year);
        yearPicker.setOnLongPressUpdateInterval(100);
        yearPicker.setOnValueChangedListener(onChangeListener);
        yearInput = (EditText) yearPicker.findViewById(R.id.numberpicker_input);
        // With both hidden there would be nothing to pick with, so that combination only forces
        // the spinners visible; the calendar keeps its layout default.
        if (!spinnersShown && !calendarViewShown) {
            setSpinnersShown(true);
        } else {
            setSpinnersShown(spinnersShown);
            setCalendarViewShown(calendarViewShown);
        }

        // clear() drops all fields, so the default bound is midnight of January 1 of startYear
        // rather than today's time of day.
        tempCalendar.clear();
        if (!TextUtils.isEmpty(minDate)) {
            // A string not in MM/dd/yyyy form is logged by parseDate and replaced by the year
            // default.
            if (!parseDate(minDate, tempCalendar)) {
                tempCalendar.set(startYear, 0, 1);
            }
        } else {
            tempCalendar.set(startYear, 0, 1);
        }
        setMinDate(tempCalendar.getTimeInMillis());

        tempCalendar.clear();
        if (!TextUtils.isEmpty(maxDate)) {
            if (!parseDate(maxDate, tempCalendar)) {
                // Default upper bound: midnight of December 31 of endYear.
                tempCalendar.set(endYear, 11, 31);
            }
        } else {
            tempCalendar.set(endYear, 11, 31);
        }
        setMaxDate(tempCalendar.getTimeInMillis());
        // Starts at the current time; init clamps it into the bounds just set and fills the
        // pickers, with a null listener so nothing is notified.
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        init(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH), null);
        reorderPickers();
        setAccessibilityDescriptions();
        // getImportantForAccessibility exists only from Jelly Bean; there an automatic setting is
        // raised to yes so the picker is reported as one unit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (getImportantForAccessibility() == IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
                setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
    }
    /**
     * Keeps an existing calendar's instant while switching its locale. A null input yields a
     * calendar at the current time, which is how the fields are first created.
     */
    private Calendar copyCalendarForLocale(Calendar other, Locale locale) {
        if (other == null) {
            return Calendar.getInstance(locale);
        }
        final long currentTime = other.getTimeInMillis();
        Calendar result = Calendar.getInstance(locale);
        result.setTimeInMillis(currentTime);
        return result;
    }
    /**
     * Runs when a picker reports a value set: sends a selection event and, if a listener exists,
     * reports the current date to it.
     */
    private void notifyDateChanged() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (dateChangedListener != null) {
            dateChangedListener.onDateChanged(this, getYear(), getMonth(),
                    getDayOfMonth());
        }
    }

    /**
     * The fields are set one by one on a lenient calendar, so a day past the month's end rolls
     * over: month 1 with day 30 in a non-leap year gives March 2. The result is then moved to the
     * nearer bound if outside, taking that bound's time of day too.
     */
    private void setClampedDate(int year, int month, int dayOfMonth) {
        currentCalendar.set(Calendar.YEAR, year);
        currentCalendar.set(Calendar.MONTH, month);
        currentCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        if (currentCalendar.before(minCalendar)) {
            currentCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
        } else if (currentCalendar.after(maxCalendar)) {
            currentCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
        }
    }

    /**
     * A child missing from the picker's layout is skipped without error.
     */
    private void setChildDescription(View view, int id, int desc) {
        View child = view.findViewById(id);
        if (child != null) {
            child.setContentDescription(getContext().getString(desc));
        }
    }


    /**
     * Every picker except the last gets Next;
     * the last gets Done.
     */
    private void setPickerImeOptions(NumberPicker picker, int pickerCount, int n) {
       int imeOption = EditorInfo.IME_ACTION_DONE;
        if (n < pickerCount - 1) {
            imeOption = EditorInfo.IME_ACTION_NEXT;
        }
        TextView editText = (TextView) picker.findViewById(R.id.numberpicker_input);
        editText.setImeOptions(imeOption);
    }

    /**
     * On success outDate takes the parsed instant; on failure it is left as it was and the caller
     * applies its default.
     */
    private boolean parseDate(String date, Calendar outDate) {
        try {
            outDate.setTime(dateFormat.parse(date));
            return true;
        } catch (ParseException e) {
            Log.w(TAG, "Date: " + date + " not in format: MM/dd/yyyy");
            return false;
        }
    }

    /**
     * Empties the layout, then adds day, month and year in that fixed order. The position i
     * decides the keyboard action, so the year field gets Done and the other two get Next.
     */
    private void reorderPickers() {
        pickersLayout.removeAllViews();
        final int[] pickersOrder = {0, 1, 2};
        final int pickersCount = pickersOrder.length;
        for (int i = 0; i < pickersCount; i++) {
            switch (pickersOrder[i]) {
                case 0:
                    pickersLayout.addView(dayPicker);
                    setPickerImeOptions(dayPicker, pickersCount, i);
                    break;
                case 1:
                    pickersLayout.addView(monthPicker);
                    setPickerImeOptions(monthPicker, pickersCount, i);
                    break;
                case 2:
                    pickersLayout.addView(yearPicker);
                    setPickerImeOptions(yearPicker, pickersCount, i);
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Sets each picker's range from where the current date sits. At the lower bound, days and
     * months start at the current ones. At the upper bound they end there. Otherwise the full
     * month and year are open and the wheels wrap. Example: a current date equal to a minimum of
     * March 15 gives days 15..31 and months 2..11. equals compares whole Calendar objects, so the
     * bound cases apply only when the instant, time included, matches.
     */
    private void updatePickerRanges() {
        if (currentCalendar.equals(minCalendar)) {
            final int currentDayOfMonth = currentCalendar.get(Calendar.DAY_OF_MONTH);
            dayPicker.setMinValue(currentDayOfMonth);
            dayPicker.setMaxValue(currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(false);
            // Month names are cleared before the bounds change and reset below to the slice
            // matching the new range.
            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(currentCalendar.get(Calendar.MONTH));
            monthPicker.setMaxValue(currentCalendar.getActualMaximum(Calendar.MONTH));
            monthPicker.setWrapSelectorWheel(false);
        } else if (currentCalendar.equals(maxCalendar)) {
            dayPicker.setMinValue(currentCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            dayPicker.setMaxValue(currentCalendar.get(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(false);
            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(currentCalendar.getActualMinimum(Calendar.MONTH));
            monthPicker.setMaxValue(currentCalendar.get(Calendar.MONTH));
            monthPicker.setWrapSelectorWheel(false);
        } else {
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(true);
            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(0);
            monthPicker.setMaxValue(11);
            monthPicker.setWrapSelectorWheel(true);
        }
        // Takes the month names for the current range: with min 2 and max 11 it copies indices
        // 2..11, ten names, so each label matches its value.
        String[] displayedValues = Arrays.copyOfRange(displayedMonths, monthPicker.getMinValue(),
                monthPicker.getMaxValue() + 1);
        monthPicker.setDisplayedValues(displayedValues);
        // The year range always spans the full bound years and never wraps, in all three cases
        // above.
        yearPicker.setMinValue(minCalendar.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxCalendar.get(Calendar.YEAR));
        yearPicker.setWrapSelectorWheel(false);
        // Values are set after every range, so each lands inside its picker's final range.
        yearPicker.setValue(currentCalendar.get(Calendar.YEAR));
       monthPicker.setValue(currentCalendar.get(Calendar.MONTH));
        dayPicker.setValue(currentCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private void updateCalendarView() {
        calendarView.setDate(currentCalendar.getTimeInMillis(), false,
                false);
    }

    /**
     * Sends a selection event, then reports the clamped date to the listener if one is set; used
     * after spinner and calendar changes.
     */
    private void notifyDateChangedListener() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (dateChangedListener != null) {
            dateChangedListener.onDateChanged(this, getYear(), getMonth(),
                    getDayOfMonth());
        }
    }

    private void setAccessibilityDescriptions() {
        setChildDescription(dayPicker, R.id.increment,
                R.string.date_picker_increment_day_button);
        setChildDescription(dayPicker, R.id.decrement,
                R.string.date_picker_decrement_day_button);
        setChildDescription(monthPicker, R.id.increment,
                R.string.date_picker_increment_month_button);
        setChildDescription(monthPicker, R.id.decrement,
                R.string.date_picker_decrement_month_button);
        setChildDescription(yearPicker, R.id.increment,
                R.string.date_picker_increment_year_button);
        setChildDescription(yearPicker, R.id.decrement,
                R.string.date_picker_decrement_year_button);
    }
    /**
     * Acts only when one of the three picker inputs holds the input method: its focus is cleared
     * first, then the keyboard for this window is hidden.
     */
    private void hideSoftInput() {
       InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            View focusedView = null;
            if (inputMethodManager.isActive(yearInput)) {
                focusedView = yearInput;
            } else if (inputMethodManager.isActive(monthInput)) {
                focusedView = monthInput;
            } else if (inputMethodManager.isActive(dayInput)) {
                focusedView = dayInput;
            }
            if (focusedView != null) {
                focusedView.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }
    /**
     * Returns early for an unchanged locale, so the calendars are not rebuilt. Otherwise each
     * calendar is recreated for the new locale at its old instant. The month names are rebuilt as
     * medium-length strings from DateUtils, one per month the calendar has.
     */
    private void setCurrentLocale(Locale locale) {
        if (locale.equals(this.locale)) {
            return;
        }
        this.locale = locale;
        tempCalendar = copyCalendarForLocale(tempCalendar, locale);
        minCalendar = copyCalendarForLocale(minCalendar, locale);
        maxCalendar = copyCalendarForLocale(maxCalendar, locale);
        currentCalendar = copyCalendarForLocale(currentCalendar, locale);
        monthCount = (tempCalendar.getActualMaximum(Calendar.MONTH) + 1);
        displayedMonths = new String[monthCount];
        for (int i = 0; i < monthCount; i++) {
            displayedMonths[i] = DateUtils.getMonthString(Calendar.JANUARY
                    + i, DateUtils.LENGTH_MEDIUM);
        }
    }
    /**
     * Public way to set the date: it clamps, refreshes pickers and calendar, and only then stores
     * the listener. init itself never notifies, and a null listener removes the previous one.
     */
    public void init(int year, int monthOfYear, int dayOfMonth,
                     OnDateChangedListener onDateChangedListener) {
        this.setClampedDate(year, monthOfYear, dayOfMonth);
        updatePickerRanges();
        updateCalendarView();
        this.dateChangedListener = onDateChangedListener;
    }

    /**
     * Fills the event from this view alone and reports it handled, so the children add none of
     * their own text.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(
            AccessibilityEvent event) {
        onPopulateAccessibilityEvent(event);
        return true;
    }


    /**
     * Thaws only this view's own state, not the children's; the pickers are refilled from the
     * saved year, month and day in onRestoreInstanceState.
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    public CalendarView getCalendarView() {
        return calendarView;
    }

    /**
     * isShown also depends on the ancestors' visibility, so this can be false while the calendar
     * itself is set visible.
     */
    public boolean getCalendarViewShown() {
        return calendarView.isShown();
    }

    public int getDayOfMonth() {
        return currentCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Read from the calendar view, which setMaxDate keeps in step with maxCalendar.
     */
    public long getMaxDate() {
        return calendarView.getMaxDate();
    }

    public long getMinDate() {
        return calendarView.getMinDate();
    }

    public int getMonth() {
        return currentCalendar.get(Calendar.MONTH);
    }

    public boolean getSpinnersShown() {
        return pickersLayout.isShown();
    }

    public int getYear() {
        return currentCalendar.get(Calendar.YEAR);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setCurrentLocale(newConfig.locale);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(CustomDatePicker.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(CustomDatePicker.class.getName());
    }


    /**
     * Adds the selected date, with day, month and year, to the accessibility
     * event's text.
     */
    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        final int flags = DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
        String selectedDateUtterance = DateUtils.formatDateTime(getContext(),
                currentCalendar.getTimeInMillis(), flags);
        event.getText().add(selectedDateUtterance);
    }

    /**
     * The saved date goes through the same clamp, so a date saved under wider bounds lands inside
     * the current ones.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setClampedDate(ss.mYear, ss.mMonth, ss.mDay);
        updatePickerRanges();
        updateCalendarView();
    }

    /**
     * Only year, month and day are saved; time of day, bounds and listener are not.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, getYear(), getMonth(), getDayOfMonth());
    }

    public void setCalendarViewShown(boolean shown) {
       calendarView.setVisibility(shown ? VISIBLE : GONE);
    }
    /**
     * Unchanged values return early; otherwise the view, the three pickers and the calendar switch
     * together, and the flag read by isEnabled is updated last.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        super.setEnabled(enabled);
        dayPicker.setEnabled(enabled);
        monthPicker.setEnabled(enabled);
        yearPicker.setEnabled(enabled);
        calendarView.setEnabled(enabled);
        this.enabled = enabled;
    }

    /**
     * A new bound on the same calendar day as the stored one is ignored, since only year and day
     * of year are compared, not time. Otherwise the bound is stored and passed to the calendar
     * view. The selection is pulled down to it if later, and the ranges are refreshed.
     */
    public void setMaxDate(long maxDate) {
        tempCalendar.setTimeInMillis(maxDate);
        if (tempCalendar.get(Calendar.YEAR) == maxCalendar.get(Calendar.YEAR)
                && tempCalendar.get(Calendar.DAY_OF_YEAR) == maxCalendar
                .get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        maxCalendar.setTimeInMillis(maxDate);
        calendarView.setMaxDate(maxDate);
        if (currentCalendar.after(maxCalendar)) {
            currentCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
            updateCalendarView();
        }
        updatePickerRanges();
    }

    /**
     * Mirror of setMaxDate: a bound on the same day is ignored. Otherwise a selection earlier than
     * the new minimum moves up to it before the ranges are refreshed.
     */
    public void setMinDate(long minDate) {
        tempCalendar.setTimeInMillis(minDate);
        if (tempCalendar.get(Calendar.YEAR) == minCalendar.get(Calendar.YEAR)
                && tempCalendar.get(Calendar.DAY_OF_YEAR) == minCalendar
                .get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        minCalendar.setTimeInMillis(minDate);
        calendarView.setMinDate(minDate);
        if (currentCalendar.before(minCalendar)) {
            currentCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
            updateCalendarView();
        }
        updatePickerRanges();
    }

    public void setSelectionDivider(Drawable selectionDivider) {
        if (dayPicker != null) {
            dayPicker.setSelectionDivider(selectionDivider);
        }
        if (monthPicker != null) {
            monthPicker.setSelectionDivider(selectionDivider);
        }
        if (yearPicker != null) {
            yearPicker.setSelectionDivider(selectionDivider);
        }
    }

    public void setSpinnersShown(boolean shown) {
        pickersLayout.setVisibility(shown ? VISIBLE : GONE);
    }

    /**
     * Receives the date after each spinner, calendar or value-set change, with the month 0-based
     * as in Calendar.
     */
    public interface OnDateChangedListener {
        void onDateChanged(CustomDatePicker view, int year,
                           int monthOfYear, int dayOfMonth);
    }
    /**
     * Parcelable state holding only the selected year, month and day.
     */
    private static class SavedState extends BaseSavedState {
        private final int mDay;

        private final int mMonth;

        private final int mYear;

        /**
         * Creator whose two overrides just delegate to the helper methods above them.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createSavedState(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newSavedStateArray(int size) {
                return new SavedState[size];
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return createSavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return newSavedStateArray(size);
            }
        };

        private SavedState(Parcelable superState, int year, int month, int day) {
            super(superState);
            mYear = year;
            mMonth = month;
            mDay = day;
        }

        /**
         * Reads in the same order writeToParcel writes, year, month, day; changing one order
         * without the other would swap the values.
         */
        private SavedState(Parcel in) {
            super(in);
            mYear = in.readInt();
            mMonth = in.readInt();
            mDay = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mYear);
            dest.writeInt(mMonth);
            dest.writeInt(mDay);
        }
    }
}
