/*
 * Holds direct references to the settings screen's views: a ScrollView root containing a startup
 * checkbox, three radio groups and their label texts. Callers either inflate the layout, which
 * always hands the new tree to bind, or pass an existing tree straight to bind. bind finds each
 * required child by id and builds the object only when all eight are present. Otherwise it throws,
 * so a constructed instance never holds a null view.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteza.biorhythms.R;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose return type is narrowed from View to
   * ScrollView so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox checkChangeDateOnStartup;

  @NonNull
  public final TextView checkChangeDateOnStartupText;

  @NonNull
  public final RadioGroup radioGroupAlg;

  @NonNull
  public final RadioGroup radioGroupNightMode;

  @NonNull
  public final RadioGroup radioGroupTheme;

  @NonNull
  public final TextView selectBioAlgorithmText;

  @NonNull
  public final TextView selectNightModeText;

  @NonNull
  public final TextView selectThemeText;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * has returned non-null.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox checkChangeDateOnStartup, @NonNull TextView checkChangeDateOnStartupText,
      @NonNull RadioGroup radioGroupAlg, @NonNull RadioGroup radioGroupNightMode,
      @NonNull RadioGroup radioGroupTheme, @NonNull TextView selectBioAlgorithmText,
      @NonNull TextView selectNightModeText, @NonNull TextView selectThemeText) {
    this.rootView = rootView;
    this.checkChangeDateOnStartup = checkChangeDateOnStartup;
    this.checkChangeDateOnStartupText = checkChangeDateOnStartupText;
    this.radioGroupAlg = radioGroupAlg;
    this.radioGroupNightMode = radioGroupNightMode;
    this.radioGroupTheme = radioGroupTheme;
    this.selectBioAlgorithmText = selectBioAlgorithmText;
    this.selectNightModeText = selectNightModeText;
    this.selectThemeText = selectThemeText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to resolve against;
   * use the three-argument form when a parent is known.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, only supplies layout params, and
    // attaching is done by hand below so that bind always receives this layout's own root.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // Each lookup either falls through to the next or breaks out of this block. For example, if
    // both radioGroupAlg and selectThemeText are absent, the break at radioGroupAlg fires first
    // and only that id is reported.
    missingId: {
      id = R.id.checkChangeDateOnStartup;
      CheckBox checkChangeDateOnStartup = ViewBindings.findChildViewById(rootView, id);
      if (checkChangeDateOnStartup == null) {
        break missingId;
      }

      id = R.id.checkChangeDateOnStartupText;
      TextView checkChangeDateOnStartupText = ViewBindings.findChildViewById(rootView, id);
      if (checkChangeDateOnStartupText == null) {
        break missingId;
      }

      id = R.id.radioGroupAlg;
      RadioGroup radioGroupAlg = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupAlg == null) {
        break missingId;
      }

      id = R.id.radioGroupNightMode;
      RadioGroup radioGroupNightMode = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupNightMode == null) {
        break missingId;
      }

      id = R.id.radioGroupTheme;
      RadioGroup radioGroupTheme = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupTheme == null) {
        break missingId;
      }

      id = R.id.selectBioAlgorithmText;
      TextView selectBioAlgorithmText = ViewBindings.findChildViewById(rootView, id);
      if (selectBioAlgorithmText == null) {
        break missingId;
      }

      id = R.id.selectNightModeText;
      TextView selectNightModeText = ViewBindings.findChildViewById(rootView, id);
      if (selectNightModeText == null) {
        break missingId;
      }

      id = R.id.selectThemeText;
      TextView selectThemeText = ViewBindings.findChildViewById(rootView, id);
      if (selectThemeText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView, a failure the id
      // checks above do not cover.
      return new FragmentSettingsBinding((ScrollView) rootView, checkChangeDateOnStartup,
          checkChangeDateOnStartupText, radioGroupAlg, radioGroupNightMode, radioGroupTheme,
          selectBioAlgorithmText, selectNightModeText, selectThemeText);
    }
    // getResourceName gives "package:type/name", e.g. "com.fenteza.biorhythms:id/radioGroupAlg".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an exception rather than a null return, so callers never
    // null-check the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
