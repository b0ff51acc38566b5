/*
 * Binds a date-entry field whose root is a TextInputLayout wrapping a TextInputEditText. bind
 * needs just one lookup, so it skips the labeled-block pattern and throws directly when the edit
 * text is absent.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenteza.biorhythms.R;

public final class LayoutDatePickerViewBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  /**
   * Refers to the same object as rootView, so getRoot() and pickDateLayout are interchangeable.
   */
  @NonNull
  public final TextInputLayout pickDateLayout;

  @NonNull
  public final TextInputEditText pickDateText;

  private LayoutDatePickerViewBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputLayout pickDateLayout, @NonNull TextInputEditText pickDateText) {
    this.rootView = rootView;
    this.pickDateLayout = pickDateLayout;
    this.pickDateText = pickDateText;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDatePickerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDatePickerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_date_picker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDatePickerViewBinding bind(@NonNull View rootView) {
    // The root itself serves as pickDateLayout, so it is taken by cast rather than searched for
    // among the children. A root of another type throws ClassCastException here, before any id
    // check.
    TextInputLayout pickDateLayout = (TextInputLayout) rootView;

    int id = R.id.pick_date_text;
    TextInputEditText pickDateText = ViewBindings.findChildViewById(rootView, id);
    if (pickDateText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LayoutDatePickerViewBinding((TextInputLayout) rootView, pickDateLayout,
        pickDateText);
  }
}
