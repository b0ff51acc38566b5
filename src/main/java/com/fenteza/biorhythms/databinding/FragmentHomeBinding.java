/*
 * Gives typed access to the views of the fragment_home layout: the rhythms graph and its
 * container, a nested main-rhythms section, two move buttons and a date button. Both inflate
 * methods finish in bind, and bind can also wrap a root inflated elsewhere. bind resolves seven
 * child ids in a fixed order and passes the main_rhythms view to LayoutMainRhythmsBinding.bind, so
 * the nested section gets its own binding. Any missing id stops the process with an exception
 * naming it.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteza.biorhythms.R;
import com.fenteza.biorhythms.presentation.ui.view.graph.RhythmsGraph;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The root must be a ConstraintLayout, because bind casts the given view to that type before
   * building the object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout graphLayout;

  @NonNull
  public final RhythmsGraph graphviewLayout;

  /**
   * Stored as a nested binding, so code reaches the section's children through it rather than
   * through this class.
   */
  @NonNull
  public final LayoutMainRhythmsBinding mainRhythms;

  @NonNull
  public final LinearLayout mainRhythmsLayout;

  @NonNull
  public final Button moveLeftButton;

  @NonNull
  public final Button moveRightButton;

  @NonNull
  public final TextView setDateButton;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout graphLayout, @NonNull RhythmsGraph graphviewLayout,
      @NonNull LayoutMainRhythmsBinding mainRhythms, @NonNull LinearLayout mainRhythmsLayout,
      @NonNull Button moveLeftButton, @NonNull Button moveRightButton,
      @NonNull TextView setDateButton) {
    this.rootView = rootView;
    this.graphLayout = graphLayout;
    this.graphviewLayout = graphviewLayout;
    this.mainRhythms = mainRhythms;
    this.mainRhythmsLayout = mainRhythmsLayout;
    this.moveLeftButton = moveLeftButton;
    this.moveRightButton = moveRightButton;
    this.setDateButton = setDateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; callers using this form add the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached regardless of the flag. When attachToParent is true the root is added by
    // hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups stop at the first null with id holding that id. For example, a layout lacking
    // moveRightButton but having every earlier view throws with moveRightButton's name.
    missingId: {
      id = R.id.graphLayout;
      RelativeLayout graphLayout = ViewBindings.findChildViewById(rootView, id);
      if (graphLayout == null) {
        break missingId;
      }

      id = R.id.graphviewLayout;
      RhythmsGraph graphviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (graphviewLayout == null) {
        break missingId;
      }

      id = R.id.main_rhythms;
      // Looked up as a plain View because only its id is checked here; the nested binding decides
      // its own child types.
      View mainRhythms = ViewBindings.findChildViewById(rootView, id);
      if (mainRhythms == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind always gets an existing view.
      LayoutMainRhythmsBinding binding_mainRhythms = LayoutMainRhythmsBinding.bind(mainRhythms);

      id = R.id.main_rhythms_layout;
      LinearLayout mainRhythmsLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainRhythmsLayout == null) {
        break missingId;
      }

      id = R.id.moveLeftButton;
      Button moveLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (moveLeftButton == null) {
        break missingId;
      }

      id = R.id.moveRightButton;
      Button moveRightButton = ViewBindings.findChildViewById(rootView, id);
      if (moveRightButton == null) {
        break missingId;
      }

      id = R.id.setDateButton;
      TextView setDateButton = ViewBindings.findChildViewById(rootView, id);
      if (setDateButton == null) {
        break missingId;
      }

      // All seven references are non-null here. The root cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, graphLayout, graphviewLayout,
          binding_mainRhythms, mainRhythmsLayout, moveLeftButton, moveRightButton, setDateButton);
    }
    // Reached only via a break, with id set to the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
