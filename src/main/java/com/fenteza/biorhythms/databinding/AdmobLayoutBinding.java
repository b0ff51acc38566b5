/*
 * Binds the admob_layout view tree: an ad view, a close button, the layout holding that button,
 * and the root itself. inflate loads the layout and calls bind, which looks up each required child
 * by ID in a fixed order and throws on the first one missing, naming it.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.fenteza.biorhythms.R;

public final class AdmobLayoutBinding implements ViewBinding {

    @NonNull
    public final AdView adView;

    /**
     * Not looked up by ID: bind stores the root LinearLayout here, so this field and getRoot
     * return the same object.
     */
    @NonNull
    public final LinearLayout adViewLayout;

    @NonNull
    public final ImageButton closeAdsButton;

    @NonNull
    public final LinearLayout closeBtnLayout;

    @NonNull
    private final LinearLayout rootView;

    private AdmobLayoutBinding(@NonNull LinearLayout rootView, @NonNull AdView adView, @NonNull LinearLayout adViewLayout, @NonNull ImageButton closeAdsButton, @NonNull LinearLayout closeBtnLayout) {
        this.rootView = rootView;
        this.adView = adView;
        this.adViewLayout = adViewLayout;
        this.closeAdsButton = closeAdsButton;
        this.closeBtnLayout = closeBtnLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AdmobLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdmobLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false defers attachment, so the parent only lends layout parameters. The addView that
        // follows needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.admob_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdmobLayoutBinding bind(@NonNull View rootView) {
        // id tracks the ID currently looked up, so the exception below reports the first one
        // missing.
        int id = R.id.adView;
        AdView adView = ViewBindings.findChildViewById(rootView, id);
        if (adView != null) {
            // The root is reused as adViewLayout, so it gets no lookup or null check. The root
            // must be a LinearLayout, or this cast throws ClassCastException.
            LinearLayout adViewLayout = (LinearLayout) rootView;
            id = R.id.closeAds_button;
            ImageButton closeAdsButton = ViewBindings.findChildViewById(rootView, id);
            if (closeAdsButton != null) {
                id = R.id.close_btn_Layout;
                LinearLayout closeBtnLayout = ViewBindings.findChildViewById(rootView, id);
                if (closeBtnLayout != null) {
                    // Reached only when all three lookups succeeded; the root is cast again here
                    // for the rootView field.
                    return new AdmobLayoutBinding((LinearLayout) rootView, adView, adViewLayout, closeAdsButton, closeBtnLayout);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
