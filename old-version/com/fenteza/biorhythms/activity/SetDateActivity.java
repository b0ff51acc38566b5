/*
 * A date picker dialog for a user's target date. setupViews reads the user and shows the target
 * date plus offsetDays in the picker. onDateChanged tracks the pick and updates the title, and
 * acceptDate returns the user with a new target. When the date has changed, the user gets the pick
 * minus 7 days as targetDay, targetMonth and targetYear, with offsetDays set to 7, so target plus
 * offset gives the picked date again. The result also says whether the date was left unchanged.
 */
package com.fenteza.biorhythms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fenteza.biorhythms.R;
import com.fenteza.biorhythms.model.User;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SetDateActivity extends BaseActivity 
    implements OnClickListener, DatePicker.OnDateChangedListener
{
    /**
     * Comes from the CURRENT_USER extra, or is created with today as its target when there are no
     * extras.
     */
    private User user;

    /**
     * The original and selected fields all start at target plus offsetDays; they differ only after
     * the picker reports a change. Months are zero-based.
     */
    private int originalYear;
    private int originalMonth;
    private int originalDay;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private DateFormat dateFormat;
    private TextView titleView;
    private DatePicker datePicker;
    private Button acceptButton;
    private Button cancelButton;

    // --------------------------------------------------------------------------------
    public SetDateActivity()
    {
        super();
    }
    
    // --------------------------------------------------------------------------------
    private void showDate(int y, int m, int d)
    {
        // Only the date fields are set; the time of day from now does not show, because the format
        // is date-only.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, y);
        cal.set(Calendar.MONTH, m);
        cal.set(Calendar.DATE, d);

        setTitleDate(cal.getTime());
    }

    // --------------------------------------------------------------------------------
    private void setTitleDate(Date date)
    {
        if (titleView != null)
        {
            titleView.setText(dateFormat.format(date));
        }
    }

    // --------------------------------------------------------------------------------
    private void acceptDate()
    {
        boolean datesEqual;

        // Check if original values are changed:
        Calendar originalCal = Calendar.getInstance();
        Calendar selectedCal = Calendar.getInstance();
        originalCal.clear();
        selectedCal.clear();
        selectedCal.set(selectedYear, selectedMonth, selectedDay);
        originalCal.set(originalYear, originalMonth, originalDay);

        // Both calendars were cleared, so they compare at midnight and equality means the same
        // day.
        int result = selectedCal.compareTo(originalCal);
        datesEqual = result == 0;
        // Shifting after the compare keeps the comparison on the picked date. For example, picking
        // 10 March stores 3 March with offsetDays 7, and adding the offset in setupViews or
        // computeTargetDate gives 10 March back.
        selectedCal.add(Calendar.DATE, -7);

        if (user != null)
        {
            // An unchanged date leaves the user's fields as they were.
            if (!datesEqual)
            {
                user.targetDay = selectedCal.get(Calendar.DATE);
                user.targetMonth = selectedCal.get(Calendar.MONTH);
                user.targetYear = selectedCal.get(Calendar.YEAR);
                user.offsetDays = 7;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("com.fenteza.biorhythms.CURRENT_USER", user);
        // Lets the caller tell an accept that kept the same date apart from one that changed it.
        intent.putExtra("com.fenteza.biorhythms.DATES_EQUAL_VALUE", datesEqual);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // --------------------------------------------------------------------------------
    private void cancel()
    {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    // --------------------------------------------------------------------------------
    @Override
    public void setupViews()
    {
        setContentView(R.layout.date_picker_dialog);

        applyWindowBackground();

        Bundle b = getIntent().getExtras();
        if (b != null)
        {
            user = (User)b.getSerializable("com.fenteza.biorhythms.CURRENT_USER");
            // Extras without a user end the dialog as cancelled; the return skips the rest of the
            // view setup.
            if (user == null)
            {
                cancel();
                return;
            }
        }

        dateFormat = DateFormat.getDateInstance(DateFormat.FULL);

        // Setup views:
        datePicker = (DatePicker) findViewById(R.id.calcDatePicker);


        // Reached only when there were no extras; the new user gets today's date as its target.
        if (user == null)
        {
            user = new User();
            Calendar cal = GregorianCalendar.getInstance();
            user.targetYear = cal.get(Calendar.YEAR);
            user.targetMonth = cal.get(Calendar.MONTH);
            user.targetDay = cal.get(Calendar.DATE);
        }

        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(user.targetYear, user.targetMonth, user.targetDay);

        // The picker shows target plus offset, which is also the date acceptDate compares the pick
        // against.
        cal.add(Calendar.DATE, user.offsetDays);
        selectedDay = originalDay = cal.get(Calendar.DATE);
        selectedMonth = originalMonth = cal.get(Calendar.MONTH);
        selectedYear = originalYear = cal.get(Calendar.YEAR);

        // Setup the Calendar Date View
        datePicker.init(originalYear, originalMonth, originalDay, this);

        // Setup the Buttons
        acceptButton = (Button)findViewById(R.id.accept_button);
        cancelButton = (Button)findViewById(R.id.cancel_button);
        acceptButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setSingleLine();
        titleView.setEllipsize(TruncateAt.END);

        // The title shows the initial date before any change is made.
        showDate(originalYear, originalMonth, originalDay);
    }

    // --------------------------------------------------------------------------------
    @Override
    public void onClick(View view)
    {
        int viewId = view.getId();
        switch(viewId)
        {
            case R.id.cancel_button:
                cancel();
                break;

            case R.id.accept_button:
                acceptDate();
                break;

            default:
                break;
        }
    }

    // --------------------------------------------------------------------------------
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // Picker months are zero-based like Calendar months, so the values go into acceptDate
        // without conversion.
        selectedDay = dayOfMonth;
        selectedMonth = monthOfYear;
        selectedYear = year;

        // Update the result text
        showDate(year, monthOfYear, dayOfMonth);
    }

    // --------------------------------------------------------------------------------
}
