/*
 * Wraps a layout whose root is a single RadioButton: inflate builds it from
 * layout_settings_radio_btn, optionally adds it to a parent, and passes it to bind, which only
 * checks for null and casts the root.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenteza.biorhythms.R;

public final class LayoutSettingsRadioBtnBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  private LayoutSettingsRadioBtnBinding(@NonNull RadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingsRadioBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingsRadioBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_settings_radio_btn, parent, false);
    // The parent is used only for layout params during inflation. A null parent with
    // attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingsRadioBtnBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RadioButton fails here with ClassCastException.
    return new LayoutSettingsRadioBtnBinding((RadioButton) rootView);
  }
}
