/*
 * Binds the component_compare_users_indicator layout, a RelativeLayout root holding an icon, a
 * progress bar and a text view. The inflate overloads load the layout and pass the root to bind.
 * bind resolves the three children by ID and builds a holder with final references to them.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteza.biorhythms.R;

public final class ComponentCompareUsersIndicatorBinding implements ViewBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ProgressBar progressbar;

    /**
     * Returned by getRoot. bind casts the given root to RelativeLayout, so another root type
     * throws ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView text;

    private ComponentCompareUsersIndicatorBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon, @NonNull ProgressBar progressbar, @NonNull TextView text) {
        this.rootView = rootView;
        this.icon = icon;
        this.progressbar = progressbar;
        this.text = text;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ComponentCompareUsersIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the view gets no parent layout parameters and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ComponentCompareUsersIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is deferred to the addView below; if attachToParent is true, a null parent
        // makes that call throw.
        View root = inflater.inflate(R.layout.component_compare_users_indicator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComponentCompareUsersIndicatorBinding bind(@NonNull View rootView) {
        // Lookups run in the order icon, progressbar, text, and id keeps the current ID, so only
        // the first missing view is named in the exception.
        int id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.progressbar;
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar != null) {
                id = R.id.text;
                TextView text = ViewBindings.findChildViewById(rootView, id);
                if (text != null) {
                    // All three views were found. Any null lookup skips to the throw, whose
                    // message uses getResourceName on the ID that failed.
                    return new ComponentCompareUsersIndicatorBinding((RelativeLayout) rootView, icon, progressbar, text);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
