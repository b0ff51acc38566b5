/*
 * Gives typed access to the views of the fragment_help layout: four text views and a scroll view.
 * The inflate methods inflate the layout unattached, optionally add it to a parent, and then pass
 * the root to bind. bind resolves the five children by id in a fixed order and builds the binding
 * only if all are found.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteza.biorhythms.R;

public final class FragmentHelpBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout, the type bind casts the root to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView algorithmEqText;

  @NonNull
  public final TextView algorithmPeriods1Text;

  @NonNull
  public final TextView algorithmPeriods2Text;

  @NonNull
  public final TextView calcAlgTitleText;

  /**
   * Unlike similar scroll fields in other bindings, this one is a child found by id, not the root
   * itself.
   */
  @NonNull
  public final ScrollView infoTextScroll;

  private FragmentHelpBinding(@NonNull RelativeLayout rootView, @NonNull TextView algorithmEqText,
      @NonNull TextView algorithmPeriods1Text, @NonNull TextView algorithmPeriods2Text,
      @NonNull TextView calcAlgTitleText, @NonNull ScrollView infoTextScroll) {
    this.rootView = rootView;
    this.algorithmEqText = algorithmEqText;
    this.algorithmPeriods1Text = algorithmPeriods1Text;
    this.algorithmPeriods2Text = algorithmPeriods2Text;
    this.calcAlgTitleText = calcAlgTitleText;
    this.infoTextScroll = infoTextScroll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, so addView below is the only place the root joins parent,
    // which must then be non-null.
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Each lookup sets id before the search, so the break leaves the failing id in place. The
    // order is algorithm_eq_text, algorithm_periods1_text, algorithm_periods2_text,
    // calc_alg_title_text, info_text_scroll.
    missingId: {
      id = R.id.algorithm_eq_text;
      TextView algorithmEqText = ViewBindings.findChildViewById(rootView, id);
      if (algorithmEqText == null) {
        break missingId;
      }

      id = R.id.algorithm_periods1_text;
      TextView algorithmPeriods1Text = ViewBindings.findChildViewById(rootView, id);
      if (algorithmPeriods1Text == null) {
        break missingId;
      }

      id = R.id.algorithm_periods2_text;
      TextView algorithmPeriods2Text = ViewBindings.findChildViewById(rootView, id);
      if (algorithmPeriods2Text == null) {
        break missingId;
      }

      id = R.id.calc_alg_title_text;
      TextView calcAlgTitleText = ViewBindings.findChildViewById(rootView, id);
      if (calcAlgTitleText == null) {
        break missingId;
      }

      id = R.id.info_text_scroll;
      ScrollView infoTextScroll = ViewBindings.findChildViewById(rootView, id);
      if (infoTextScroll == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new FragmentHelpBinding((RelativeLayout) rootView, algorithmEqText,
          algorithmPeriods1Text, algorithmPeriods2Text, calcAlgTitleText, infoTextScroll);
    }
    // The resource name of the missing id goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
