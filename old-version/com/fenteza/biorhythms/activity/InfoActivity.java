/*
 * Shows either the help screen or the about screen, chosen by the INFO_TYPE int extra. Type 1
 * loads the help layout and fills its text views from string resources passed through
 * Html.fromHtml. Type 2 loads the about layout with the package version name and the developer
 * credits. Without extras the activity finishes at once.
 */
package com.fenteza.biorhythms.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.fenteza.biorhythms.R;

public class InfoActivity extends ActivityWithHeader 
{
    private Button cancelButton = null;
    /**
     * 1 selects help and 2 selects about; any other value sets no layout and fills no text.
     */
    private int infoType = 0;

    
    @Override
    public void setupViews()
    {
        Bundle b = getIntent().getExtras();
        if (b != null)
        {
            infoType = b.getInt("com.fenteza.biorhythms.INFO_TYPE");
            if (infoType == 1)
            {
                // The layout is set before super.setupViews so the header lookup finds its view.
                setContentView(R.layout.info_layout);
                setTitle(getString(R.string.help_title));
            }
            else if (infoType == 2)
            {
                setContentView(R.layout.about_layout);
                setTitle(getString(R.string.about_title));
            }

            super.setupViews();
            // The click is routed to ActivityWithHeader.onClick, which calls cancel for this id.
            cancelButton = (Button)findViewById(R.id.cancel_button);
            cancelButton.setOnClickListener(this);

            if (infoType == 1)
            {
                showHelpText();
            }
            else if (infoType == 2)
            {
                showAboutText();
            }
        }
        else
        {
            // With no extras there is nothing to show, so the screen closes immediately.
            finish();
        }
    }

    // --------------------------------------------------------------------------------
    void showHelpText()
    {
        TextView tv;

        tv = (TextView)findViewById(R.id.algorithm_eq_text);
        // Each string is passed through Html.fromHtml, so markup in the resource renders as
        // styling instead of showing as literal tags.
        tv.setText(Html.fromHtml(getString(R.string.algorithm_eq)));
        tv = (TextView)findViewById(R.id.algorithm_periods1_text);
        tv.setText(Html.fromHtml(getString(R.string.algorithm_period1)));
        tv = (TextView)findViewById(R.id.algorithm_periods2_text);
        tv.setText(Html.fromHtml(getString(R.string.algorithm_period2)));
        tv = (TextView)findViewById(R.id.main_descr_text);
        tv.setText(Html.fromHtml(getString(R.string.main_descr_str)));
        tv = (TextView)findViewById(R.id.refresh_user_text);
        tv.setText(Html.fromHtml(getString(R.string.refresh_user_help)));
        tv = (TextView)findViewById(R.id.compare_users_text);
        tv.setText(Html.fromHtml(getString(R.string.compare_users_help)));
        tv = (TextView)findViewById(R.id.add_user_text);
        tv.setText(Html.fromHtml(getString(R.string.add_user_help)));
        tv = (TextView)findViewById(R.id.editor_descr_text);
        tv.setText(Html.fromHtml(getString(R.string.editor_descr_str)));
        tv = (TextView)findViewById(R.id.edit_user_text);
        tv.setText(Html.fromHtml(getString(R.string.edit_user_help)));
        tv = (TextView)findViewById(R.id.delete_user_text);
        tv.setText(Html.fromHtml(getString(R.string.delete_user_help)));
    }

    // --------------------------------------------------------------------------------
    void showAboutText()
    {
        TextView tv = (TextView) findViewById(R.id.versionName_text);
        try
        {
            // Reads this app's own package info; flags 0 asks only for the basic fields such as
            // versionName.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pinfo.versionName;

            // Only the label is bold; a colon and the version name follow as plain text.
            tv.setText(Html.fromHtml("<b>" + getString(R.string.version_str) + "</b>: " + versionName));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Shouldn't happen
            tv.setText("");
            e.printStackTrace();
        }
        tv = (TextView)findViewById(R.id.developers_text);
        // Shows a bold heading, a line break, then the names string.
        tv.setText(Html.fromHtml("<b>" + getString(R.string.developers_str) + "</b>" + "<br>" + getString(R.string.developers_names_str)));
    }

    // --------------------------------------------------------------------------------
    @Override
    public void onStop()
    {
        super.onStop();
        // Sets RESULT_OK with an empty intent whenever the activity stops.
        setResult(Activity.RESULT_OK, new Intent());
    }
    
    // --------------------------------------------------------------------------------
}
