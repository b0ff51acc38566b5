/*
 * A variant of the main rhythm indicator that inflates the compare-users layout and binds the same
 * three widgets through that layout's own view IDs.
 */
package com.fenteza.biorhythms.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.fenteza.biorhythms.R

class CompareRhythmIndicator : MainRhythmIndicator {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Runs from the base class's init right after inflation, so these IDs must exist in the
     * compare layout or the matching field stays null.
     */
    override fun initUi() {
        progressbar = findViewById(R.id.progressbar)
        progressbarText = findViewById(R.id.text)
        lightImg = findViewById(R.id.icon)
    }

    override fun getLayoutId(): Int {
        return R.layout.component_compare_users_indicator
    }
}
