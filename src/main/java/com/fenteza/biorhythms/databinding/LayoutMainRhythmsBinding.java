/*
 * Binds a panel of four MainRhythmIndicator views (emotional, intellectual, intuitive and
 * physical) held in a LinearLayout. inflate passes the new tree to bind. bind finds each indicator
 * by id, treats the root itself as rhythmsLayout, and returns a binding only when all four
 * indicators exist.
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
import com.fenteza.biorhythms.presentation.ui.view.MainRhythmIndicator;

public final class LayoutMainRhythmsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MainRhythmIndicator indicatorEmotional;

  @NonNull
  public final MainRhythmIndicator indicatorIntellectual;

  @NonNull
  public final MainRhythmIndicator indicatorIntuitive;

  @NonNull
  public final MainRhythmIndicator indicatorPhysical;

  /**
   * Holds the same reference as rootView.
   */
  @NonNull
  public final LinearLayout rhythmsLayout;

  /**
   * Reached only from bind, which has checked each indicator before the call, so none of the
   * public fields can be null.
   */
  private LayoutMainRhythmsBinding(@NonNull LinearLayout rootView,
      @NonNull MainRhythmIndicator indicatorEmotional,
      @NonNull MainRhythmIndicator indicatorIntellectual,
      @NonNull MainRhythmIndicator indicatorIntuitive,
      @NonNull MainRhythmIndicator indicatorPhysical, @NonNull LinearLayout rhythmsLayout) {
    this.rootView = rootView;
    this.indicatorEmotional = indicatorEmotional;
    this.indicatorIntellectual = indicatorIntellectual;
    this.indicatorIntuitive = indicatorIntuitive;
    this.indicatorPhysical = indicatorPhysical;
    this.rhythmsLayout = rhythmsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainRhythmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and attaches by hand when asked, so the returned object
   * always wraps this layout's own root.
   */
  @NonNull
  public static LayoutMainRhythmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_main_rhythms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainRhythmsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // The indicators are checked in the order emotional, intellectual, intuitive, physical. If
    // intuitive and physical are both absent, the message names intuitive only.
    missingId: {
      id = R.id.indicatorEmotional;
      MainRhythmIndicator indicatorEmotional = ViewBindings.findChildViewById(rootView, id);
      if (indicatorEmotional == null) {
        break missingId;
      }

      id = R.id.indicatorIntellectual;
      MainRhythmIndicator indicatorIntellectual = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIntellectual == null) {
        break missingId;
      }

      id = R.id.indicatorIntuitive;
      MainRhythmIndicator indicatorIntuitive = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIntuitive == null) {
        break missingId;
      }

      id = R.id.indicatorPhysical;
      MainRhythmIndicator indicatorPhysical = ViewBindings.findChildViewById(rootView, id);
      if (indicatorPhysical == null) {
        break missingId;
      }

      // No lookup here: the root itself is rhythmsLayout, and a root that is not a LinearLayout
      // throws ClassCastException.
      LinearLayout rhythmsLayout = (LinearLayout) rootView;

      return new LayoutMainRhythmsBinding((LinearLayout) rootView, indicatorEmotional,
          indicatorIntellectual, indicatorIntuitive, indicatorPhysical, rhythmsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks an expected view fails here at bind time, rather than at some later use
    // of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
