/*
 * A flat, borderless button built on RippleView with a centered, bold, upper-case label.
 * setAttributes reads android:text and android:background. The background color is used as the
 * label's text color, while the view keeps a transparent background drawable. onDraw animates the
 * ripple circle frame by frame and calls the click listener once the circle reaches the view's
 * width.
 */
package com.fenteza.biorhythms.ui.view.mtrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteza.biorhythms.R;
import com.fenteza.biorhythms.util.DimenUtils;

/**
 * A flat button whose ripple circle is drawn over the view. The label is always created, and it
 * stays empty when no android:text attribute was given.
 */
public class MtrlButtonFlat extends RippleView {

    TextView label;

    public MtrlButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initDefaults() {
        // Minimum sizes are in dp and converted to pixels.
        minHeight = 36;
        minWidth = 88;
        radiusDivisor = 3;
        setMinimumHeight(DimenUtils.dpToPx(minHeight, getResources()));
        setMinimumWidth(DimenUtils.dpToPx(minWidth, getResources()));
        setBackgroundResource(R.drawable.background_transparent);
    }

    @Override
    protected int rippleColor() {
        // The first hex pair is alpha, so the ripple is translucent over the button.
        return Color.parseColor("#88DDDDDD");
    }



    public String getText(){
        return label.getText().toString();
    }

    @Override
    public TextView getTextView() {
        return label;
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A centerX of -1 means no ripple is active. invalidate keeps requesting frames until the
        // reset below.
        if (centerX != -1) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(rippleColor());
            canvas.drawCircle(centerX, centerY, radius, paint);

            // The radius grows by radiusStep only once it is above height / radiusDivisor.
            if (radius > getHeight() / radiusDivisor)
                radius += radiusStep;
            // When the circle spans the width, the ripple is cleared, the radius goes back to its
            // base size, and only then is the click delivered, if notifyListener is set.
            if (radius >= getWidth()) {
                centerX = -1;
                centerY = -1;
                radius = getHeight() / radiusDivisor;
                if (clickListener != null && notifyListener)
                    clickListener.onClick(this);
            }

            invalidate();
        }
    }

    @Override
    protected void setAttributes(AttributeSet attrs) {
        String str = null;
        int ident;
        // A resource reference takes priority over a literal string; with neither, str stays null
        // and the label is empty.
        ident = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", -1);
        if (ident != -1) {
            str = getResources().getString(ident);
        } else {
            str = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        }

        label = new TextView(getContext());
        if (str != null)
            label.setText(str.toUpperCase());
        // backgroundValue is set before any background is read here, so this color comes from the
        // superclass's state.
        label.setTextColor(backgroundValue);
        label.setTypeface(null, Typeface.BOLD);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        label.setLayoutParams(params);
        addView(label);
        int backgroundResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", -1);
        int color;
        if (backgroundResId != -1) {
            color = getResources().getColor(backgroundResId);
        } else {
            // A literal color of -1 as an int, which is opaque white, cannot be told apart from a
            // missing attribute and returns early.
            backgroundAttrColor = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "background", -1);
            if (backgroundAttrColor == -1)
                return;
            color = backgroundAttrColor;
        }
        setBackgroundColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Does not call super, so the color only changes the label text and backgroundValue.
        // enabledColor is updated only while the view is enabled.
        backgroundValue = color;
        if (isEnabled())
            enabledColor = backgroundValue;
        label.setTextColor(color);
    }

    public void setText(String text) {
        // The text is upper-cased to match the label set from XML.
        label.setText(text.toUpperCase());
    }
}
