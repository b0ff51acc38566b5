/*
 * Binds a user picker: a RelativeLayout root with a userPickLayout container and an included user
 * row wrapped in its own ItemUserRowBinding. bind finds the row, runs ItemUserRowBinding.bind over
 * it, then finds userPickLayout. It throws for the first id that is missing.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteza.biorhythms.R;

public final class LayoutPickUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Gives access to the row's name, date and days-lived texts and its buttons without further
   * lookups.
   */
  @NonNull
  public final ItemUserRowBinding userDataLayout;

  @NonNull
  public final LinearLayout userPickLayout;

  private LayoutPickUserBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemUserRowBinding userDataLayout, @NonNull LinearLayout userPickLayout) {
    this.rootView = rootView;
    this.userDataLayout = userDataLayout;
    this.userPickLayout = userPickLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPickUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPickUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_pick_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPickUserBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.userDataLayout;
      View userDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (userDataLayout == null) {
        break missingId;
      }
      // The nested bind runs before userPickLayout is checked, and it demands a RelativeLayout
      // root and all six row children. A broken row therefore throws from inside it, naming the
      // row's missing id, even when userPickLayout is also absent.
      ItemUserRowBinding binding_userDataLayout = ItemUserRowBinding.bind(userDataLayout);

      id = R.id.userPickLayout;
      LinearLayout userPickLayout = ViewBindings.findChildViewById(rootView, id);
      if (userPickLayout == null) {
        break missingId;
      }

      return new LayoutPickUserBinding((RelativeLayout) rootView, binding_userDataLayout,
          userPickLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
