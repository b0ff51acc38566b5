/*
 * Inflates a layout holding a progress bar, a label and an icon into this FrameLayout and exposes
 * setters for each. initialize inflates getLayoutId(), then findViews binds the three fields, then
 * any XML attributes for progress drawable, icon, text and value go through the same setters
 * callers use. Subclasses change the layout and the ids by overriding getLayoutId and findViews.
 * The constructors reach these overrides before any subclass constructor body runs.
 */
package com.fenteza.biorhythms.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenteza.biorhythms.R;

public  class MainRhythmIndicator extends FrameLayout{
    protected ProgressBar progressBar;
    protected TextView text;
    protected ImageView icon;

    public MainRhythmIndicator(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public MainRhythmIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public MainRhythmIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    protected void findViews(){
         progressBar = (ProgressBar) findViewById(R.id.progressbar);
         text = (TextView) findViewById(R.id.progressbarText);
         icon = (ImageView) findViewById(R.id.lightImg);
    }
    /**
     * Order matters: the layout must be inflated before findViews, and the fields bound before any
     * setter runs, or the setters would dereference null. Without attributes nothing is set and
     * the layout's own defaults stay.
     */
    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr){
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        findViews();
        if (attrs != null){
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RhythmIndicator, 0, 0);
            Drawable progressDrawable = a.getDrawable(R.styleable.RhythmIndicator_progressDrawable);
            Drawable iconDrawable = a.getDrawable(R.styleable.RhythmIndicator_iconDrawable);
            if (progressDrawable != null) setProgressDrawable(progressDrawable);
            if (iconDrawable != null) setIconDrawable(iconDrawable);
            // An absent progressText attribute yields null here, which clears any text the layout
            // defined; an absent progressValue falls back to 0.
            setText(a.getText(R.styleable.RhythmIndicator_progressText));
            setProgress(a.getInt(R.styleable.RhythmIndicator_progressValue, 0));
            a.recycle();
        }
    }
    public void setIconVisible(boolean visible){
        icon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected int getLayoutId(){
        return R.layout.component_main_rhythm_indicator;
    }

    /**
     * Only the critical case forces the icon visible; false swaps the image to the off light but
     * leaves visibility as it was, so a hidden icon stays hidden.
     */
    public void setCritical(boolean isCritical){
        if (isCritical){
            setIconVisible(true);
            icon.setImageResource(R.drawable.light_on);
        } else {
            icon.setImageResource(R.drawable.light_off);
        }
    }
    public void setIconDrawable(Drawable drawable){
        setIconVisible(true);
        icon.setImageDrawable(drawable);
    }

    public void setProgress(int progress){
        progressBar.setProgress(progress);
    }

    public void setProgressDrawable(Drawable drawable){
        progressBar.setProgressDrawable(drawable);
    }

    public void setText(CharSequence text){
        this.text.setText(text);
    }
}
