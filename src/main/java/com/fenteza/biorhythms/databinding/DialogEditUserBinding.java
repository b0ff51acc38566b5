/*
 * Gives typed access to the views of the dialog_edit_user layout so callers don't need
 * findViewById. Both inflate methods end in bind, and a caller that already holds an inflated root
 * can call bind directly. bind resolves each required child id once and wraps the buttons panel
 * view in its own binding. It throws as soon as an id is absent, so a returned object always holds
 * a reference for every field.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenteza.biorhythms.R;
import com.fenteza.biorhythms.presentation.ui.view.DatePickerEditView;

public final class DialogEditUserBinding implements ViewBinding {
  /**
   * Root that bind received, kept private and handed out by getRoot with its RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DatePickerEditView birthDatePicker;

  /**
   * A nested binding rather than a plain view, so the panel's own children are reached through
   * this object.
   */
  @NonNull
  public final LayoutDialogButtonsPanelBinding buttonsPanel;

  @NonNull
  public final AppCompatCheckBox usePrecisionCheck;

  @NonNull
  public final TextInputEditText usernameText;

  @NonNull
  public final TextInputLayout usernameTextLayout;

  private DialogEditUserBinding(@NonNull RelativeLayout rootView,
      @NonNull DatePickerEditView birthDatePicker, @NonNull LayoutDialogButtonsPanelBinding buttonsPanel,
      @NonNull AppCompatCheckBox usePrecisionCheck, @NonNull TextInputEditText usernameText,
      @NonNull TextInputLayout usernameTextLayout) {
    this.rootView = rootView;
    this.birthDatePicker = birthDatePicker;
    this.buttonsPanel = buttonsPanel;
    this.usePrecisionCheck = usePrecisionCheck;
    this.usernameText = usernameText;
    this.usernameTextLayout = usernameTextLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root is inflated without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when the caller asks to attach, because the parent here only supplies
    // layout params and attaching is done by hand below. A true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_edit_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditUserBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Each lookup stores its id before searching, so a break leaves the missing view's id in id.
    // For example, if birth_date_picker is found but buttons_panel is not, id holds
    // R.id.buttons_panel when control reaches the throw.
    missingId: {
      id = R.id.birth_date_picker;
      DatePickerEditView birthDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (birthDatePicker == null) {
        break missingId;
      }

      id = R.id.buttons_panel;
      View buttonsPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonsPanel == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null.
      LayoutDialogButtonsPanelBinding binding_buttonsPanel = LayoutDialogButtonsPanelBinding.bind(buttonsPanel);

      id = R.id.use_precision_check;
      AppCompatCheckBox usePrecisionCheck = ViewBindings.findChildViewById(rootView, id);
      if (usePrecisionCheck == null) {
        break missingId;
      }

      id = R.id.username_text;
      TextInputEditText usernameText = ViewBindings.findChildViewById(rootView, id);
      if (usernameText == null) {
        break missingId;
      }

      id = R.id.username_text_layout;
      TextInputLayout usernameTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextLayout == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast throws ClassCastException if the
      // given root is not a RelativeLayout.
      return new DialogEditUserBinding((RelativeLayout) rootView, birthDatePicker,
          binding_buttonsPanel, usePrecisionCheck, usernameText, usernameTextLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // A missing view is therefore reported as a NullPointerException naming that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
