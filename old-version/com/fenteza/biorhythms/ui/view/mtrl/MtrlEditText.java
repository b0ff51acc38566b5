/*
 * An EditText whose background drawable can be tinted with a stored color. setTintColor or
 * setTintColorRes must run before setTintBackground, because the tint is applied only when a
 * background is set.
 */
package com.fenteza.biorhythms.ui.view.mtrl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fenteza.biorhythms.util.DimenUtils;

/**
 * EditText component with custom tint color support.
 *
 */
public class MtrlEditText extends EditText {

    /**
     * Default tint color.
     */
    private int tintColor = Color.BLUE;

    public MtrlEditText(Context context) {
        super(context);
        onInit(context, null, 0);
    }

    public MtrlEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInit(context, attrs, 0);
    }

    public MtrlEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onInit(context, attrs, defStyle);
    }

    /**
     * An empty hook that every constructor calls after the superclass constructor, for subclasses
     * to override.
     */
    protected void onInit(Context context, AttributeSet attrs, int defStyle) {

    }

    public void setTintBackground(int resId) {
        setTintBackground(getResources().getDrawable(resId));
    }

    public void setTintBackground(Drawable drawable) {
        // The tint uses tintColor at this moment; changing the color later does not retint the
        // current background.
        DimenUtils.tint(drawable, tintColor);
        setBackgroundDrawable(drawable);
    }

    public void setTintColor(int color) {
        tintColor = color;
    }

    public void setTintColorRes(int colorRes) {
        // Resolves the resource to a color and then passes it through setTintColor.
        tintColor = getResources().getColor(colorRes);
        setTintColor(tintColor);
    }
}
