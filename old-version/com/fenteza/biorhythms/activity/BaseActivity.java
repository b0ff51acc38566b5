/*
 * Base for the app's activities. onStart applies the stored theme, lets the platform start, then
 * calls setupViews, which subclasses override to build their screens. applyWindowBackground reads
 * a drawable from the theme attributes and sets it as the window background.
 */
package com.fenteza.biorhythms.activity;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.fenteza.biorhythms.util.Prefs;
import com.fenteza.biorhythms.util.ThemeApplier;
import com.fenteza.biorhythms.Constants;

public class BaseActivity extends Activity
{
    // --------------------------------------------------------------------------------
    public BaseActivity()
    {
        super();
    }

    // --------------------------------------------------------------------------------
    public void setupViews()
    {
    }

    // --------------------------------------------------------------------------------
    public void applyTheme()
    {
        // Prefs may return null; the activity then keeps its current theme.
        ThemeApplier themeApplier = Prefs.getThemeApplier(this);
        if (themeApplier != null)
        {
            themeApplier.apply(this);
        }
    }

    // --------------------------------------------------------------------------------
    @SuppressWarnings("deprecation")
    public void applyWindowBackground()
    {
        final TypedArray array = getTheme().obtainStyledAttributes(Constants.THEME_ATTRIBUTES);
        // Index 16 is a position in Constants.THEME_ATTRIBUTES, so it must stay in step with that
        // array's order.
        Drawable drawable = array.getDrawable(16);
        getWindow().setBackgroundDrawable(drawable); // Restore app-theme
        // The drawable has already been read, so the TypedArray can be recycled as the API
        // requires.
        array.recycle();
    }

    // --------------------------------------------------------------------------------
    @Override
    public void onStart()
    {
        // The theme is applied before setupViews builds the views. setupViews runs on every start,
        // including returns from child activities, so overrides must cope with being called more
        // than once.
        applyTheme();
        super.onStart();
        setupViews();
    }

    // --------------------------------------------------------------------------------
}
