/*
 * Gives typed access to the views of the dialog_users_list layout: a search field, a recycler list
 * and a bottom panel with an add button. The inflate methods inflate the layout and then call
 * bind, which can also be used on a root inflated elsewhere. bind checks five child ids in a fixed
 * order and builds the binding only when all of them resolve; otherwise it throws naming the first
 * absent one.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenteza.biorhythms.R;

public final class DialogUsersListBinding implements ViewBinding {
  /**
   * Returned by getRoot; the root must be a LinearLayout or bind fails at its cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addUserBtn;

  /**
   * Required like the other fields, even though it is a container that holds other views.
   */
  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final TextInputEditText searchText;

  @NonNull
  public final TextInputLayout searchTextLayout;

  @NonNull
  public final RecyclerView usersRecyclerView;

  private DialogUsersListBinding(@NonNull LinearLayout rootView, @NonNull TextView addUserBtn,
      @NonNull LinearLayout bottomPanel, @NonNull TextInputEditText searchText,
      @NonNull TextInputLayout searchTextLayout, @NonNull RecyclerView usersRecyclerView) {
    this.rootView = rootView;
    this.addUserBtn = addUserBtn;
    this.bottomPanel = bottomPanel;
    this.searchText = searchText;
    this.searchTextLayout = searchTextLayout;
    this.usersRecyclerView = usersRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUsersListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers that will place the root themselves, e.g. as a dialog's content
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUsersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached. Only when attachToParent is true is the root added
    // to parent, which then must not be null.
    View root = inflater.inflate(R.layout.dialog_users_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUsersListBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // The lookup order is addUserBtn, bottomPanel, search_text, search_text_layout,
    // usersRecyclerView. If several views are missing, only the first in this order appears in the
    // exception.
    missingId: {
      id = R.id.addUserBtn;
      TextView addUserBtn = ViewBindings.findChildViewById(rootView, id);
      if (addUserBtn == null) {
        break missingId;
      }

      id = R.id.bottomPanel;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.search_text;
      TextInputEditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.search_text_layout;
      TextInputLayout searchTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchTextLayout == null) {
        break missingId;
      }

      id = R.id.usersRecyclerView;
      RecyclerView usersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (usersRecyclerView == null) {
        break missingId;
      }

      // Every local here has passed its null check, which keeps the constructor's @NonNull
      // contract true.
      return new DialogUsersListBinding((LinearLayout) rootView, addUserBtn, bottomPanel,
          searchText, searchTextLayout, usersRecyclerView);
    }
    // Reached only through a break, when id holds the id that failed to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
