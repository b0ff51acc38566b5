/*
 * Binds a header whose RelativeLayout root shows a user's name, age, birth date and days lived
 * next to an arrow image. inflate delegates to bind. bind looks up five children by id, uses the
 * root itself as headerUserInfoLayout, and builds the binding only if every lookup succeeded.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteza.biorhythms.R;

public final class LayoutHeaderViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView headerArrowIcon;

  @NonNull
  public final TextView headerUserAge;

  @NonNull
  public final TextView headerUserBirthDate;

  @NonNull
  public final TextView headerUserDaysLived;

  /**
   * The same object as rootView; bind fills both from the root.
   */
  @NonNull
  public final RelativeLayout headerUserInfoLayout;

  @NonNull
  public final TextView headerUserName;

  private LayoutHeaderViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView headerArrowIcon, @NonNull TextView headerUserAge,
      @NonNull TextView headerUserBirthDate, @NonNull TextView headerUserDaysLived,
      @NonNull RelativeLayout headerUserInfoLayout, @NonNull TextView headerUserName) {
    this.rootView = rootView;
    this.headerArrowIcon = headerArrowIcon;
    this.headerUserAge = headerUserAge;
    this.headerUserBirthDate = headerUserBirthDate;
    this.headerUserDaysLived = headerUserDaysLived;
    this.headerUserInfoLayout = headerUserInfoLayout;
    this.headerUserName = headerUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Callers that need the header inside a container should pass it here, so the root's layout
   * params come from that container.
   */
  @NonNull
  public static LayoutHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // Four lookups run before the root cast and one after it. For instance, a header lacking
    // headerUserBirthDate reports that id, and headerUserDaysLived and headerUserName are never
    // searched.
    missingId: {
      id = R.id.headerArrowIcon;
      ImageView headerArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerArrowIcon == null) {
        break missingId;
      }

      id = R.id.headerUserAge;
      TextView headerUserAge = ViewBindings.findChildViewById(rootView, id);
      if (headerUserAge == null) {
        break missingId;
      }

      id = R.id.headerUserBirthDate;
      TextView headerUserBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (headerUserBirthDate == null) {
        break missingId;
      }

      id = R.id.headerUserDaysLived;
      TextView headerUserDaysLived = ViewBindings.findChildViewById(rootView, id);
      if (headerUserDaysLived == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, since the child search does not consider the
      // root itself. If the root is another type, this cast fails with ClassCastException instead
      // of the missing-id message.
      RelativeLayout headerUserInfoLayout = (RelativeLayout) rootView;

      id = R.id.headerUserName;
      TextView headerUserName = ViewBindings.findChildViewById(rootView, id);
      if (headerUserName == null) {
        break missingId;
      }

      return new LayoutHeaderViewBinding((RelativeLayout) rootView, headerArrowIcon, headerUserAge,
          headerUserBirthDate, headerUserDaysLived, headerUserInfoLayout, headerUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
