/*
 * Builds a compound picker from an inflated layout: a title, a text button and an IcsSpinner.
 * Tapping the button raises the spinner and clicks it. The view registers itself as the spinner's
 * selection listener, keeps the item list given to setAdapter and maps each selected position back
 * to a ListItem. An accepted choice updates the button text and is passed to an
 * ItemSelectListener2. setAdapter must run before setSelectedItem, which looks the item up in that
 * list.
 */
package com.fenteza.biorhythms.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.fenteza.biorhythms.Constants;
import com.fenteza.biorhythms.R;
import com.fenteza.biorhythms.model.ListItem;

import java.util.List;

public class SelectItemSpinner extends LinearLayout implements View.OnClickListener, ItemSelectListener
{
	protected final IcsSpinner spinner;
	protected ItemSelectListener2 listener;
	private Context context = null;
	private FrameLayout container;
	private final TextView titleView;
	private List items;
	/**
	 * Stays INVALID_POSITION until an item is selected and is reset to it when nothing is
	 * selected.
	 */
	private int selectedPosition = Spinner.INVALID_POSITION;
	protected TextView button;
	/**
	 * Starts true, so the spinner's first selection callback does not count as a user choice.
	 */
	private boolean ignoreNextSelection = true;

	public SelectItemSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.component_dropdown_spinner, this, true);
		this.context = context;
		this.container = (FrameLayout) this.findViewById(R.id.layout);
		this.titleView = (TextView) this.findViewById(R.id.component_Title);
		this.spinner = (IcsSpinner) this.findViewById(R.id.spinner);
		this.button = (TextView) this.findViewById(R.id.button);
		setItemSelectListener(this);
		this.button.setOnClickListener(this);
		if (attrs != null) {
			// Attribute index 0 is the title, 1 the button background resource, 2 the text colour
			// and 3 the icon resource.
			final TypedArray a = getContext().obtainStyledAttributes(attrs,	Constants.SELECT_ITEM_SPINNER_ATTRS, 0, 0);
			final String title = a.getString(0);
			final int background = a.getResourceId(1, 0);
			int textColor = a.getColor(2, 0);
			final int icon = a.getResourceId(3, 0);
			// A missing background gives 0, which removes the button's background, and a missing
			// icon gives 0, which shows no end drawable.
			this.button.setBackgroundResource(background);
			this.button.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
			// A missing text color keeps the layout's own instead of transparent 0.
			if (a.hasValue(2)) this.button.setTextColor(textColor);
			this.setTitle(title);
			a.recycle();
		}
	}

	public ListItem getSelectedItem() {
		ListItem rv = null;
		// Returns null when there is no list or the position is negative or past the end.
		if (items != null && selectedPosition >= 0 && items.size() > selectedPosition) {
			rv = (ListItem) items.get(selectedPosition);
		}
		return rv;
	}

	public void setAdapter(Context context, SpinnerAdapter adapter, List items) {
		if (adapter == null || items == null) return;
		this.items = items;
		this.spinner.a(adapter);
	}

	public void setSelectedItem(ListItem item) {
		if (item != null) {
			// indexOf returns -1 for an item that is not in the list, so the stored position
			// becomes invalid. A null item leaves the selection as it is.
			this.selectedPosition = items.indexOf(item);
			spinner.a(selectedPosition, false);
		}
		updateButtonText(item);
	}

	@Override
	public void onNothingSelected(IcsAdapterView parent) {
		selectedPosition = Spinner.INVALID_POSITION;
	}

	@Override
	public void onItemSelected(IcsAdapterView parent, View view, int position, long id) {
		// Position 0 is always ignored, so index 0 can never be chosen from the list. It still uses
		// up the skip below, so the first selection event is skipped whatever its position.
		if (position <= 0) {
			ignoreNextSelection = false;
			return;
		}
		// the first selection event is skipped
		if (ignoreNextSelection) {
			ignoreNextSelection = false;
			return;
		}
		this.selectedPosition = position;
		final ListItem item = this.getSelectedItem();
		// The button text changes only when a listener is set. Without one, only the position is
		// stored.
		if (this.listener != null && item != null) {
			this.updateButtonText(item);
			this.listener.onItemSelected(this, item);
		}
	}

	protected void setItemSelectListener(ItemSelectListener itemListener) {
		this.spinner.a(itemListener);
	}

	public void setSelectionListener(ItemSelectListener2 listener) {
		this.listener = listener;
	}

	public void setTitle(String html) {
		// A null or empty title keeps the current text; any other text is parsed as HTML.
		if (!TextUtils.isEmpty(html)) {
			this.titleView.setText(Html.fromHtml(html));
		}
	}

	public void updateButtonText(ListItem item) {
		if (item != null) {
			this.button.setText(item.getTitle());
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.button:
			// The spinner is raised above its siblings in the frame and then clicked, as if the
			// user had tapped it.
			this.spinner.bringToFront();
			this.spinner.performClick();
			break;
		}
	}
}
