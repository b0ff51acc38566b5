/*
 * Gives typed access to one user row: name, date and days-lived texts, plus edit and delete image
 * buttons and an actionButtons container, all under a RelativeLayout root. inflate produces the
 * tree and delegates to bind. bind looks up all six children in a fixed order and either returns a
 * complete binding or throws. LayoutPickUserBinding reuses bind on a nested subtree, so the same
 * checks apply there.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteza.biorhythms.R;

public final class ItemUserRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionButtons;

  @NonNull
  public final TextView daysLived;

  @NonNull
  public final ImageButton delUserIconBtn;

  @NonNull
  public final ImageButton editUserIconBtn;

  @NonNull
  public final TextView userDate;

  @NonNull
  public final TextView userName;

  /**
   * Only bind calls this, and only after all six lookups succeeded, so each public field is
   * non-null for the life of the object.
   */
  private ItemUserRowBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionButtons, @NonNull TextView daysLived,
      @NonNull ImageButton delUserIconBtn, @NonNull ImageButton editUserIconBtn,
      @NonNull TextView userDate, @NonNull TextView userName) {
    this.rootView = rootView;
    this.actionButtons = actionButtons;
    this.daysLived = daysLived;
    this.delUserIconBtn = delUserIconBtn;
    this.editUserIconBtn = editUserIconBtn;
    this.userDate = userDate;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attachToParent is true. Attaching happens separately,
    // so bind always receives the row's own root rather than the parent.
    View root = inflater.inflate(R.layout.item_user_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // Lookups run in the order actionButtons, daysLived, delUserIconBtn, editUserIconBtn,
    // userDate, userName, and the first null ends the block. The search reaches views at any depth
    // below the root, not only its direct children.
    missingId: {
      id = R.id.actionButtons;
      LinearLayout actionButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
        break missingId;
      }

      id = R.id.daysLived;
      TextView daysLived = ViewBindings.findChildViewById(rootView, id);
      if (daysLived == null) {
        break missingId;
      }

      id = R.id.delUserIconBtn;
      ImageButton delUserIconBtn = ViewBindings.findChildViewById(rootView, id);
      if (delUserIconBtn == null) {
        break missingId;
      }

      id = R.id.editUserIconBtn;
      ImageButton editUserIconBtn = ViewBindings.findChildViewById(rootView, id);
      if (editUserIconBtn == null) {
        break missingId;
      }

      id = R.id.userDate;
      TextView userDate = ViewBindings.findChildViewById(rootView, id);
      if (userDate == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new ItemUserRowBinding((RelativeLayout) rootView, actionButtons, daysLived,
          delUserIconBtn, editUserIconBtn, userDate, userName);
    }
    // The message carries the full resource name, e.g. "com.fenteza.biorhythms:id/userDate".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
