/*
 * Binds the component_main_rhythm_indicator layout: a FrameLayout root over an image, a progress
 * bar and its text label. inflate loads the layout and passes the root to bind. bind finds each
 * child by ID in a fixed order and returns a holder with final fields, or throws if a child is
 * absent.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteza.biorhythms.R;

public final class ComponentMainRhythmIndicatorBinding implements ViewBinding {

    @NonNull
    public final ImageView lightImg;

    @NonNull
    public final ProgressBar progressbar;

    @NonNull
    public final TextView progressbarText;

    /**
     * Exposed through getRoot. bind casts the root to FrameLayout, so a root of any other type
     * throws ClassCastException before construction.
     */
    @NonNull
    private final FrameLayout rootView;

    private ComponentMainRhythmIndicatorBinding(@NonNull FrameLayout rootView, @NonNull ImageView lightImg, @NonNull ProgressBar progressbar, @NonNull TextView progressbarText) {
        this.rootView = rootView;
        this.lightImg = lightImg;
        this.progressbar = progressbar;
        this.progressbarText = progressbarText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ComponentMainRhythmIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, without parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ComponentMainRhythmIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach here; the parent only supplies layout parameters. The
        // addView below requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.component_main_rhythm_indicator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComponentMainRhythmIndicatorBinding bind(@NonNull View rootView) {
        // Starts the lookup chain with lightImg. The order lightImg, progressbar, progressbarText
        // decides which ID the exception reports when more than one view is missing.
        int id = R.id.lightImg;
        ImageView lightImg = ViewBindings.findChildViewById(rootView, id);
        if (lightImg != null) {
            id = R.id.progressbar;
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar != null) {
                id = R.id.progressbarText;
                TextView progressbarText = ViewBindings.findChildViewById(rootView, id);
                if (progressbarText != null) {
                    return new ComponentMainRhythmIndicatorBinding((FrameLayout) rootView, lightImg, progressbar, progressbarText);
                }
            }
        }
        // id still holds the last ID tried, which is the one not found, so the message names
        // exactly that view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
