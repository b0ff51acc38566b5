/*
 * Adds header and button handling on top of BaseActivity. setupViews finds the header view and
 * routes its back button to cancel, and onClick maps the cancel and share button ids to cancel and
 * onShare. The subclasses here set their layout before calling super.setupViews, so the header
 * lookup can find the view.
 */
package com.fenteza.biorhythms.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenteza.biorhythms.R;
import com.fenteza.biorhythms.ui.BackButtonListener;
import com.fenteza.biorhythms.ui.WindowHeader;

public class ActivityWithHeader extends BaseActivity implements OnClickListener, BackButtonListener
{
    /**
     * Stays null when the current layout has no view with the header id; setupViews then skips the
     * listener setup.
     */
    private WindowHeader header = null;

    // --------------------------------------------------------------------------------
    public ActivityWithHeader()
    {
        super();
    }
    
    // --------------------------------------------------------------------------------
    @Override
    public void OnBackButtonPressed(View view) 
    {
        // The header's back button acts exactly like the cancel button.
        cancel();
    }

    // --------------------------------------------------------------------------------
    @Override
    public void setupViews()
    {
        // Only finds the header if the subclass has already called setContentView, because
        // findViewById searches the layout currently set.
        header = (WindowHeader)findViewById(R.id.header);
        if (header != null)
        {
            header.setBackButtonListener(this);
        }
    }

    // --------------------------------------------------------------------------------
    public void onShare()
    {
    }

    // --------------------------------------------------------------------------------
    public void cancel()
    {
        // The result carries an empty intent, so a caller reading it in onActivityResult gets a
        // non-null intent.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    // --------------------------------------------------------------------------------
    @Override
    public void onClick(View view)
    {
        // Other ids fall through to default, so subclasses can call super.onClick first and then
        // handle their own buttons.
        int viewId = view.getId();
        switch (viewId)
        {
            case R.id.cancel_button:
                cancel();
                break;

            case R.id.share_button:
                onShare();
                break;

            default:
                break;
        }
    }

    // --------------------------------------------------------------------------------
}
