/*
 * Builds a header bar from an inflated layout, holding a title and a back image button. Styled
 * attributes can set the bar background, the title colour, the button image, the button background
 * and the title text; attributes that are missing keep the layout's values. A click on the back
 * button is passed to the BackButtonListener, if one is set.
 */
package com.fenteza.biorhythms.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenteza.biorhythms.Constants;
import com.fenteza.biorhythms.R;

public class WindowHeader extends LinearLayout implements View.OnClickListener
{
	private LinearLayout header;
	private ImageButton backButton;
	private TextView titleView;
	private BackButtonListener backListener;

	public WindowHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.component_header_layout, this, true);
		this.header    = (LinearLayout)  findViewById(R.id.header     );
		this.backButton = (ImageButton) findViewById(R.id.back_button);
		this.titleView  = (TextView)    findViewById(R.id.header_title);
		
		backButton.setOnClickListener(this);
		if (attrs != null) {
			// Attribute index 0 is the bar background, 1 the title colour, 2 the button
			// background, 3 the button image and 4 the title text.
			final TypedArray a = getContext().obtainStyledAttributes(attrs, Constants.WINDOW_HEADER_ATTRS, 0, 0);
			final String sText = a.getString(4);
			final Drawable backgroundDrawable = a.getDrawable(0);
			if (backgroundDrawable != null) header.setBackgroundDrawable(backgroundDrawable);
			int textColor = a.getColor(1, 0);
			// Applied only when the attribute is set, so a missing one keeps the layout's colour.
			if (a.hasValue(1)) titleView.setTextColor(textColor);
			final Drawable ibResource = a.getDrawable(3);
			if (ibResource != null) backButton.setImageDrawable(ibResource);
			final Drawable ibBackground = a.getDrawable(2);
			if (ibBackground != null) { backButton.setBackgroundDrawable(ibBackground); }
			// A missing title attribute gives null, and TextView shows null as empty text, so the
			// layout's title is cleared.
			setTitle(sText);
			a.recycle();
		}		
	}
	
	/**
	 * Until a listener is set, back button clicks do nothing.
	 */
	public void setBackButtonListener(BackButtonListener listener) {
		this.backListener = listener;
	}
	
	public void setTitle(String title) {
		titleView.setText(title); 
	}
	
	
	@Override
	public void onClick(View v) 
	{
		// Only the back button registers this listener, so it is the only id handled.
		switch (v.getId())
		{
			case R.id.back_button:
				if (backListener != null) { backListener.OnBackButtonPressed(this); };
				break;
		}

	}
}
