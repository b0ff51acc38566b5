/*
 * Binds a LinearLayout containing a CustomAdView and an included rate layout, exposing the latter
 * as its own RateLayoutBinding rather than as a plain view. inflate hands the new tree to bind.
 * bind finds both ids, then binds the included subtree before constructing the result.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteza.biorhythms.R;
import com.fenteza.biorhythms.presentation.ui.view.ads.CustomAdView;

public final class LayoutAdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomAdView customAdView;

  /**
   * A nested binding over the included subtree, so its children are reached through this object
   * instead of being looked up again.
   */
  @NonNull
  public final RateLayoutBinding rateLayoutId;

  private LayoutAdsBinding(@NonNull LinearLayout rootView, @NonNull CustomAdView customAdView,
      @NonNull RateLayoutBinding rateLayoutId) {
    this.rootView = rootView;
    this.customAdView = customAdView;
    this.rateLayoutId = rateLayoutId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.customAdView;
      CustomAdView customAdView = ViewBindings.findChildViewById(rootView, id);
      if (customAdView == null) {
        break missingId;
      }

      id = R.id.rate_layout_id;
      View rateLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (rateLayoutId == null) {
        break missingId;
      }
      // Any exception from RateLayoutBinding.bind propagates unchanged; it does not pass through
      // the missing-id message below.
      RateLayoutBinding binding_rateLayoutId = RateLayoutBinding.bind(rateLayoutId);

      // Casting the root to LinearLayout throws ClassCastException if the layout's root is of
      // another type.
      return new LayoutAdsBinding((LinearLayout) rootView, customAdView, binding_rateLayoutId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
