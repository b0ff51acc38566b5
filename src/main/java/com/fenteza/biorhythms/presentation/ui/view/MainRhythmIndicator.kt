/*
 * A FrameLayout indicator made of a progress bar, a text and a light icon. Construction inflates
 * the layout from getLayoutId, binds the widgets in initUi and then applies the RhythmIndicator
 * XML attributes. Subclasses override both hooks, which run from the constructor before any
 * subclass property initializers. After that, the setters update the bound widgets.
 */
package com.fenteza.biorhythms.presentation.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.fenteza.biorhythms.R

open class MainRhythmIndicator : FrameLayout {
    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs, defStyle)
    }

    /**
     * These stay null until initUi finds them. Every setter uses safe calls, so a view missing
     * from the layout turns its setter into a no-op.
     */
    protected var progressbar: ProgressBar? = null
    protected var progressbarText: TextView? = null
    protected var lightImg: ImageView? = null

    protected open fun initUi() {
        progressbar = findViewById(R.id.progressbar)
        progressbarText = findViewById(R.id.progressbarText)
        lightImg = findViewById(R.id.lightImg)
    }

    /**
     * Inflate, bind, then apply attributes: the attribute setters write into the views that initUi
     * bound, so this order cannot change.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(getLayoutId(), this, true)

        initUi()

        // Attributes are read only when the view is inflated from XML; the code-only constructor
        // keeps the layout's defaults.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.RhythmIndicator, 0, 0
            )

            val pb = typedArray?.getDrawable(R.styleable.RhythmIndicator_progressDrawable)
            val lightBackground = typedArray?.getDrawable(R.styleable.RhythmIndicator_iconDrawable)

            // Drawables are replaced only when given. Text is always set, so a missing
            // progressText clears it to null, and progressValue defaults to 0.
            if (pb != null) {
                setProgressDrawable(pb)
            }

            if (lightBackground != null) {
                setIconDrawable(lightBackground)
            }

            setText(typedArray?.getText(R.styleable.RhythmIndicator_progressText))
            setProgress(typedArray?.getInt(R.styleable.RhythmIndicator_progressValue, 0) ?: 0)

            // The TypedArray must be recycled only after all reads, since it cannot be used
            // afterwards.
            typedArray?.recycle()
        }
    }

    open fun getLayoutId(): Int {
        return R.layout.component_main_rhythm_indicator
    }

    fun setText(text: CharSequence?) {
        progressbarText?.text = text
    }

    fun setProgressDrawable(drawable: Drawable?) {
        progressbar?.progressDrawable = drawable
    }

    /**
     * Uses GONE instead of INVISIBLE, so a hidden icon takes no space in the layout.
     */
    fun useIconCritical(use: Boolean) {
        val visibility = if (use) View.VISIBLE else View.GONE
        lightImg?.visibility = visibility
    }

    fun setCritical(critical: Boolean) {
        // Critical forces the icon visible. Non-critical swaps the image but leaves visibility as
        // it is, so an icon that was hidden earlier stays hidden.
        if (critical) {
            useIconCritical(true)
            lightImg?.setImageResource(R.drawable.light_on)
        } else {
            lightImg?.setImageResource(R.drawable.light_off)
        }
    }

    /**
     * Setting any drawable, including the XML iconDrawable, also makes the icon visible.
     */
    fun setIconDrawable(img: Drawable?) {
        useIconCritical(true)
        lightImg?.setImageDrawable(img)
    }

    fun setProgress(progress: Int) {
        // ProgressBar clamps the value to its own range, so out-of-range input shows as empty or
        // full.
        progressbar?.progress = progress
    }
}
