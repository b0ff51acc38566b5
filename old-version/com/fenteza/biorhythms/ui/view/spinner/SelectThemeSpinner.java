/*
 * Shows the selected Theme as its name and preview image in a spinner laid out from
 * theme_spinner_layout, with ThemeAdapter supplying the drop-down rows. initViews finds the three
 * child views after the base setup. When XML attributes are present it also styles the frame,
 * arrow, text and background and sets the title from them. setSelectedText then fills the name and
 * image for each chosen theme.
 */
package com.fenteza.biorhythms.ui.view.spinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteza.biorhythms.R;
import com.fenteza.biorhythms.model.Theme;
import com.fenteza.biorhythms.ui.adapter.SpinnerAdapter;
import com.fenteza.biorhythms.ui.adapter.ThemeAdapter;

import java.util.List;

/**
 * Select theme of application spinner
 */
public class SelectThemeSpinner extends BaseSpinner<Theme> {

	private TextView nameView;	
	private ImageView arrowView;
	private ImageView imageView;

	/**
	 * @see BaseSpinner#BaseSpinner(Context)
	 */
	public SelectThemeSpinner(Context context) {
		super(context);
	}

	/**
	 * @see BaseSpinner#BaseSpinner(Context, AttributeSet)
	 */
	public SelectThemeSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @see BaseSpinner#BaseSpinner(Context, AttributeSet, int)
	 */
	public SelectThemeSpinner(
			Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
	}

	@Override
	protected SpinnerAdapter createAdapter(Context context, List<Theme> items) {
		return new ThemeAdapter(context, items);
	}
	
	@Override
	protected void initViews (Context context, AttributeSet attrs, int defStyle) {
		super.initViews(context, attrs, defStyle);
		
		// The lookups come after super.initViews. frameView and backgroundView, used below, are
		// not declared in this class and are not looked up here.
		nameView = (TextView) findViewById(R.id.themeName);
		imageView = (ImageView) findViewById(R.id.image);
		arrowView = (ImageView) findViewById(R.id.arrow);

		// if attrs != null parse custom properties
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(
            		attrs, R.styleable.SpinnerStyle, 0, 0);
            
            // Values are read by index within SpinnerStyle: 4 as the title, 2 and 0 as the frame
            // and arrow resources (0 when unset), and 3 and 1 as the background and text colors
            // (black when unset).
            String title = a.getString(4);			
    		int frameRes = a.getResourceId(2, 0);
    		int bgColor = a.getColor(3, Color.BLACK);
    		int arrowRes = a.getResourceId(0, 0);
    		int textColor = a.getColor(1, Color.BLACK);

            frameView.setBackgroundResource(frameRes);
			arrowView.setImageResource(arrowRes);
	        nameView.setTextColor(textColor);			
	        backgroundView.setBackgroundColor(bgColor);
			setTitle(title);
            // Recycling happens only after every value has been read and applied, so no read of
            // this array may follow this line.
            a.recycle();
        }		
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.theme_spinner_layout;
	}
		
	@Override
	public void setSelectedText(Theme theme) {

    	String name = theme.getName();
    	// Stays 0 when the theme has no preview, and setImageResource then receives that 0.
    	int imageRes = 0;
    	
    	if (theme.getPreview() != null) {
    		imageRes = theme.getPreview().getResourceId();
    	}

    	nameView.setText(name);
    	imageView.setImageResource(imageRes);
	}
}
