/*
 * Wraps the activity_transparent layout, whose only bound view is its ConstraintLayout root, so no
 * child lookups happen. inflate loads the layout and passes the root to bind, which checks it for
 * null and casts it.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenteza.biorhythms.R;

public final class ActivityTransparentBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    private ActivityTransparentBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityTransparentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTransparentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_transparent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTransparentBinding bind(@NonNull View rootView) {
        // With no child lookups to fail on a null root, this explicit check gives a
        // NullPointerException naming rootView instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the root is not a ConstraintLayout.
        return new ActivityTransparentBinding((ConstraintLayout) rootView);
    }
}
