/*
 * Reuses MainRhythmIndicator's inflation and attribute handling but inflates the compare-users
 * layout and binds its progress bar, label and icon under that layout's ids. findViews is called
 * from the parent's initialize right after inflation, so these lookups see the new layout.
 */
package com.fenteza.biorhythms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenteza.biorhythms.R;

public class CompareRhythmIndicator extends MainRhythmIndicator {

    public CompareRhythmIndicator(Context context) {
        super(context);
    }

    public CompareRhythmIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findViews() {
         progressBar = (ProgressBar) findViewById(R.id.progressbar);
         text = (TextView) findViewById(R.id.text);
         icon = (ImageView) findViewById(R.id.icon);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.component_compare_users_indicator;
    }
}
