/*
 * Lets the user pick a theme from a spinner. setupViews fills the spinner from AppPrefs.getThemes
 * and preselects the item that matches the current ThemeApplier. A selection saves the theme, sets
 * the theme-changed flag, applies the theme and rebuilds the screen.
 */
package com.fenteza.biorhythms.activity;

import android.view.View;
import android.widget.Button;

import com.fenteza.biorhythms.R;
import com.fenteza.biorhythms.adapter.ThemeListAdapter;
import com.fenteza.biorhythms.model.ListItem;
import com.fenteza.biorhythms.model.ThemeItem;
import com.fenteza.biorhythms.util.AppPrefs;
import com.fenteza.biorhythms.util.Prefs;
import com.fenteza.biorhythms.util.ThemeApplier;
import com.fenteza.biorhythms.ui.ItemSelectListener2;
import com.fenteza.biorhythms.ui.SelectItemSpinner;

import java.util.List;

public class PreferencesActivity extends ActivityWithHeader implements ItemSelectListener2 
{
    private SelectItemSpinner themeSpinner;
    /**
     * The same list is given to both the adapter and the spinner.
     */
    private List themes;
    
    @Override
    public void setupViews()
    {
        setContentView(R.layout.preferences_layout);
        
        super.setupViews();
        
        themeSpinner = (SelectItemSpinner)findViewById(R.id.setThemeSpinner);
        
        themes = AppPrefs.getThemes();
        themeSpinner.setAdapter(this, new ThemeListAdapter(this, themes), themes);
        themeSpinner.setSelectionListener(this);
        ThemeApplier themeApplier = Prefs.getThemeApplier(this);
        // Maps the stored applier back to its list item, so the spinner opens on the active theme.
        ThemeItem themeItem = AppPrefs.getThemeItem(themeApplier);
        themeSpinner.setSelectedItem(themeItem);

        // Events:
        Button cancelButton = (Button)findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);
    }
    
    // --------------------------------------------------------------------------------
    @Override
    public void onItemSelected(View view, ListItem item) 
    {
        // Items that are not ThemeItem are ignored.
        if (item instanceof ThemeItem)
        {
            ThemeItem spinnerItem = (ThemeItem)item;
            Prefs.saveTheme(this, spinnerItem.getValue());
            
            // The flag is stored through Prefs together with the saved theme value.
            Prefs.setThemeChanged(this, true);
            applyTheme();
            // Rebuilding the views right after applyTheme shows the new theme at once and
            // re-selects the saved item.
            setupViews();
        }
    }

    // --------------------------------------------------------------------------------
    @Override
    public void onClick(View view)
    {
        // This override does not call super, so only the cancel id is acted on here.
        int viewId = view.getId();

        switch(viewId)
        {
            case R.id.cancel_button:
                cancel();
                break;
            default:
                break;
        }
    }
}
