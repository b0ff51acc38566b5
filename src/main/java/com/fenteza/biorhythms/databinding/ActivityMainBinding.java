/*
 * Binds the views of the activity_main layout to typed fields, so callers can reach them without
 * repeated lookups. Either inflate overload loads the layout and passes the root to bind. bind
 * resolves each required child by ID, nests a LayoutAdsBinding for the ads view, and builds a
 * holder whose fields are final. bind can also be called on a root that is already inflated; the
 * fields then reflect the view tree as it was at bind time.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.fenteza.biorhythms.R;

public final class ActivityMainBinding implements ViewBinding {

    /**
     * Holds its own binding for the ads layout rather than a bare View, so that layout's children
     * are reached through this object's fields.
     */
    @NonNull
    public final LayoutAdsBinding adsLayout;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final AppBarLayout mainAppBar;

    @NonNull
    public final Toolbar mainToolbar;

    @NonNull
    public final NavigationView navView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final FrameLayout progressBarLayout;

    /**
     * Returned by getRoot. bind casts the given root to LinearLayout, so a root of another type
     * throws ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LayoutAdsBinding adsLayout, @NonNull DrawerLayout drawerLayout, @NonNull AppBarLayout mainAppBar, @NonNull Toolbar mainToolbar, @NonNull NavigationView navView, @NonNull ProgressBar progressBar, @NonNull FrameLayout progressBarLayout) {
        this.rootView = rootView;
        this.adsLayout = adsLayout;
        this.drawerLayout = drawerLayout;
        this.mainAppBar = mainAppBar;
        this.mainToolbar = mainToolbar;
        this.navView = navView;
        this.progressBar = progressBar;
        this.progressBarLayout = progressBarLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root gets no parent layout parameters and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching, so the parent only supplies layout
        // parameters. Attaching happens below only on request, and parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // id always holds the ID being looked up, so the exception below names the first missing
        // view in this order.
        int id = R.id.adsLayout;
        View adsLayout = ViewBindings.findChildViewById(rootView, id);
        if (adsLayout != null) {
            // This nested bind runs before the remaining lookups, so a view missing inside the ads
            // layout fails here first, with that binding's own exception.
            LayoutAdsBinding binding_adsLayout = LayoutAdsBinding.bind(adsLayout);
            id = R.id.drawerLayout;
            DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
            if (drawerLayout != null) {
                id = R.id.mainAppBar;
                AppBarLayout mainAppBar = ViewBindings.findChildViewById(rootView, id);
                if (mainAppBar != null) {
                    id = R.id.mainToolbar;
                    Toolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
                    if (mainToolbar != null) {
                        id = R.id.navView;
                        NavigationView navView = ViewBindings.findChildViewById(rootView, id);
                        if (navView != null) {
                            id = R.id.progressBar;
                            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                            if (progressBar != null) {
                                id = R.id.progressBarLayout;
                                FrameLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
                                if (progressBarLayout != null) {
                                    // Reached only when all seven lookups returned non-null; any
                                    // null falls through to the throw below.
                                    return new ActivityMainBinding((LinearLayout) rootView, binding_adsLayout, drawerLayout, mainAppBar, mainToolbar, navView, progressBar, progressBarLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
