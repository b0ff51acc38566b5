/*
 * Shows the selected User in a spinner as three text lines: name, birth date and computed age.
 * UserAdapter supplies the drop-down rows. initViews finds those views and the arrow, and when XML
 * attributes are given it applies one text color to all three texts, along with the frame, arrow,
 * background and title. setSelectedText formats the user's birth date and age into the views and
 * clears them for a null user.
 */
package com.fenteza.biorhythms.ui.view.spinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteza.biorhythms.R;
import com.fenteza.biorhythms.model.User;
import com.fenteza.biorhythms.util.CalcUtils;
import com.fenteza.biorhythms.ui.adapter.SpinnerAdapter;
import com.fenteza.biorhythms.ui.adapter.UserAdapter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Spinner with user names. User name, birth date and age showed for
 * selectedItem.
 */
public class SelectUserSpinner extends BaseSpinner<User> {

	private TextView nameView;
	private TextView birthDateView;
	private TextView ageView;
	private ImageView arrowView;

	/**
	 * The pattern pads day and month to two digits, so day 5 of month 3 shows as 05.03 followed by
	 * the four-digit year.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"dd.MM.yyyy");
	private DecimalFormat ageFormat = CalcUtils.getAgeFormat();

	/**
	 * @see BaseSpinner#BaseSpinner(Context)
	 */
	public SelectUserSpinner(Context context) {
		super(context);
	}

	/**
	 * @see BaseSpinner#BaseSpinner(Context, AttributeSet)
	 */
	public SelectUserSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @see BaseSpinner#BaseSpinner(Context, AttributeSet, int)
	 */
	public SelectUserSpinner(Context context,
			AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
	}

	/**
	 * Computes user age.
	 * @param user user
	 * @return <code>float</code>. User age;
	 */
	public float computeAge (User user) {
		
		// Age runs from the birth date up to the calendar that user.getDateCalendar builds from
		// the user's own currentDate field.
		return CalcUtils.getYears(
				user.getBirthDate(), user.getDateCalendar(
					user.currentDate));		
	}
	
	@Override
	protected SpinnerAdapter createAdapter(Context context, List<User> items) {
		return new UserAdapter(context, items);
	}
	
	@Override
	protected void initViews(Context context, AttributeSet attrs, int defStyle) {
		super.initViews(context, attrs, defStyle);

		nameView = (TextView) findViewById(R.id.userName);
		birthDateView = (TextView) findViewById(R.id.userBirthDate);
		ageView = (TextView) findViewById(R.id.userAge);
		arrowView = (ImageView) findViewById(R.id.arrow);

		// if attrs != null parse custom properties
        if (attrs != null) {
        	
            TypedArray a = getContext().obtainStyledAttributes(
            		attrs, R.styleable.SpinnerStyle, 0, 0);
            
            // Same SpinnerStyle indices as the theme spinner: 4 is the title, 2 the frame, 3 the
            // background color, 0 the arrow and 1 the text color. An unset resource reads as 0 and
            // an unset color as black.
            String title = a.getString(4);			
    		int frameRes = a.getResourceId(2, 0);
    		int bgColor = a.getColor(3, Color.BLACK);
    		int arrowRes = a.getResourceId(0, 0);
    		int textColor = a.getColor(1, Color.BLACK);

            frameView.setBackgroundResource(frameRes);
			arrowView.setImageResource(arrowRes);
	        // The one text color read from index 1 goes to all three text views, so the lines
	        // match.
	        nameView.setTextColor(textColor);
	        birthDateView.setTextColor(textColor);
	        ageView.setTextColor(textColor);
			backgroundView.setBackgroundColor(bgColor);
			setTitle(title);
            // Recycled only after all values are applied, so no read of this array may follow.
            a.recycle();
        }
	}

	@Override
	public void setSelectedText(User user) {

		// A null user blanks all three texts instead of leaving the previous selection's values.
		// Each view is null-checked, so a view that was not found is skipped.
		if (user != null) {
			if (nameView != null)
				nameView.setText(user.name);

			if (birthDateView != null) {
	    		Calendar date = user.getBirthDate();
	    		birthDateView.setText(
	    				dateFormat.format(
	    						date.getTime()));
			}

			if (ageView != null) {
	    		// The age line is built from two localized strings around the number from
	    		// ageFormat, so the digits shown depend on the pattern CalcUtils supplies.
	    		float age = computeAge(user);
	    		ageView.setText(
	    				getContext().getString(R.string.age_str) + 
	    				": " + ageFormat.format(age) +
	    				" " + getContext().getString(R.string.years_str));
			} 
		} else {
			if (nameView != null) nameView.setText("");
			if (birthDateView != null) birthDateView.setText("");
			if (ageView != null) ageView.setText("");
		}
	}
}
