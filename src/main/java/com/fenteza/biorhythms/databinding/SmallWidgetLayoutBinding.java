/*
 * Binds the views of R.layout.small_widget_layout to typed final fields, so code filling the
 * layout can set them directly. The inflate overloads inflate the layout and pass the result to
 * bind, while callers holding an already inflated tree call bind themselves. bind resolves
 * twenty-five child views by id in a fixed order and checks each for null. Only then does it call
 * the private constructor, which copies every view into a field. The root must be a LinearLayout
 * and is stored twice, as rootView and widgetMainLayout, and after construction the object has no
 * mutable state.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteza.biorhythms.R;

/**
 * Holds twenty-seven view references: the root under two names and twenty-five descendants found
 * by id.
 */
public final class SmallWidgetLayoutBinding implements ViewBinding {
  /**
   * Backs getRoot and is the same object as widgetMainLayout, since bind passes the cast root for
   * both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currentDate;

  /**
   * The rhythm views come in groups that share the pattern Arrow, NameLayout, Value and Warning,
   * and the intellectual and physical groups add a ValueLayout.
   */
  @NonNull
  public final ImageView emotionalRhythmArrow;

  @NonNull
  public final LinearLayout emotionalRhythmNameLayout;

  /**
   * In every group the Value field is a TextView and the Arrow and Warning fields are ImageViews,
   * so text is set on one kind and images on the other.
   */
  @NonNull
  public final TextView emotionalRhythmValue;

  @NonNull
  public final ImageView emotionalRhythmWarning;

  @NonNull
  public final ImageView intellectualRhythmArrow;

  @NonNull
  public final LinearLayout intellectualRhythmNameLayout;

  @NonNull
  public final TextView intellectualRhythmValue;

  @NonNull
  public final LinearLayout intellectualRhythmValueLayout;

  @NonNull
  public final ImageView intellectualRhythmWarning;

  @NonNull
  public final LinearLayout intuiteveRhythmValueLayout;

  @NonNull
  public final ImageView intuitiveRhythmArrow;

  @NonNull
  public final LinearLayout intuitiveRhythmNameLayout;

  @NonNull
  public final TextView intuitiveRhythmValue;

  @NonNull
  public final ImageView intuitiveRhythmWarning;

  @NonNull
  public final ImageView physicalRhythmArrow;

  @NonNull
  public final LinearLayout physicalRhythmNameLayout;

  @NonNull
  public final TextView physicalRhythmValue;

  @NonNull
  public final LinearLayout physicalRhythmValueLayout;

  @NonNull
  public final ImageView physicalRhythmWarning;

  @NonNull
  public final LinearLayout rhythmValueLayout;

  @NonNull
  public final LinearLayout rhythmsBottomLayout;

  @NonNull
  public final LinearLayout rhythmsTopLayout;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final TextView userName;

  /**
   * Not found by id: bind casts the root view itself into this field.
   */
  @NonNull
  public final LinearLayout widgetMainLayout;

  /**
   * Private, so every instance comes from bind with every field non-null; the argument order must
   * match the call in bind, where many adjacent parameters share a type, so a swap would still
   * compile and silently bind the wrong view.
   */
  private SmallWidgetLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView currentDate,
      @NonNull ImageView emotionalRhythmArrow, @NonNull LinearLayout emotionalRhythmNameLayout,
      @NonNull TextView emotionalRhythmValue, @NonNull ImageView emotionalRhythmWarning,
      @NonNull ImageView intellectualRhythmArrow,
      @NonNull LinearLayout intellectualRhythmNameLayout, @NonNull TextView intellectualRhythmValue,
      @NonNull LinearLayout intellectualRhythmValueLayout,
      @NonNull ImageView intellectualRhythmWarning,
      @NonNull LinearLayout intuiteveRhythmValueLayout, @NonNull ImageView intuitiveRhythmArrow,
      @NonNull LinearLayout intuitiveRhythmNameLayout, @NonNull TextView intuitiveRhythmValue,
      @NonNull ImageView intuitiveRhythmWarning, @NonNull ImageView physicalRhythmArrow,
      @NonNull LinearLayout physicalRhythmNameLayout, @NonNull TextView physicalRhythmValue,
      @NonNull LinearLayout physicalRhythmValueLayout, @NonNull ImageView physicalRhythmWarning,
      @NonNull LinearLayout rhythmValueLayout, @NonNull LinearLayout rhythmsBottomLayout,
      @NonNull LinearLayout rhythmsTopLayout, @NonNull LinearLayout userInfoLayout,
      @NonNull TextView userName, @NonNull LinearLayout widgetMainLayout) {
    this.rootView = rootView;
    this.currentDate = currentDate;
    this.emotionalRhythmArrow = emotionalRhythmArrow;
    this.emotionalRhythmNameLayout = emotionalRhythmNameLayout;
    this.emotionalRhythmValue = emotionalRhythmValue;
    this.emotionalRhythmWarning = emotionalRhythmWarning;
    this.intellectualRhythmArrow = intellectualRhythmArrow;
    this.intellectualRhythmNameLayout = intellectualRhythmNameLayout;
    this.intellectualRhythmValue = intellectualRhythmValue;
    this.intellectualRhythmValueLayout = intellectualRhythmValueLayout;
    this.intellectualRhythmWarning = intellectualRhythmWarning;
    this.intuiteveRhythmValueLayout = intuiteveRhythmValueLayout;
    this.intuitiveRhythmArrow = intuitiveRhythmArrow;
    this.intuitiveRhythmNameLayout = intuitiveRhythmNameLayout;
    this.intuitiveRhythmValue = intuitiveRhythmValue;
    this.intuitiveRhythmWarning = intuitiveRhythmWarning;
    this.physicalRhythmArrow = physicalRhythmArrow;
    this.physicalRhythmNameLayout = physicalRhythmNameLayout;
    this.physicalRhythmValue = physicalRhythmValue;
    this.physicalRhythmValueLayout = physicalRhythmValueLayout;
    this.physicalRhythmWarning = physicalRhythmWarning;
    this.rhythmValueLayout = rhythmValueLayout;
    this.rhythmsBottomLayout = rhythmsBottomLayout;
    this.rhythmsTopLayout = rhythmsTopLayout;
    this.userInfoLayout = userInfoLayout;
    this.userName = userName;
    this.widgetMainLayout = widgetMainLayout;
  }

  /**
   * Part of the ViewBinding contract; returns the same view as widgetMainLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is a detached tree whose root gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build layout params for the root;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.small_widget_layout, parent, false);
    if (attachToParent) {
      // addView without an index puts the root after the parent's existing children; parent must
      // be non-null on this path.
      parent.addView(root);
    }
    // bind runs even on a freshly inflated tree, so a layout missing any required id fails here
    // with the named exception rather than later.
    return bind(root);
  }

  @NonNull
  public static SmallWidgetLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // Lookups follow this order, so if several ids are missing the message names the first in it;
    // with currentDate and userName both absent it names currentDate.
    missingId: {
      id = R.id.currentDate;
      // findChildViewById returns a generic type, so a view with this id but of another class
      // would throw ClassCastException at this assignment rather than take the null path.
      TextView currentDate = ViewBindings.findChildViewById(rootView, id);
      if (currentDate == null) {
        break missingId;
      }

      id = R.id.emotionalRhythmArrow;
      ImageView emotionalRhythmArrow = ViewBindings.findChildViewById(rootView, id);
      if (emotionalRhythmArrow == null) {
        break missingId;
      }

      // Ids mix camelCase and snake_case, as emotional_rhythm_name_layout does here, while the
      // fields are camelCase either way, so the R.id constant must match the layout exactly.
      id = R.id.emotional_rhythm_name_layout;
      LinearLayout emotionalRhythmNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (emotionalRhythmNameLayout == null) {
        break missingId;
      }

      id = R.id.emotionalRhythmValue;
      TextView emotionalRhythmValue = ViewBindings.findChildViewById(rootView, id);
      if (emotionalRhythmValue == null) {
        break missingId;
      }

      id = R.id.emotionalRhythmWarning;
      ImageView emotionalRhythmWarning = ViewBindings.findChildViewById(rootView, id);
      if (emotionalRhythmWarning == null) {
        break missingId;
      }

      id = R.id.intellectualRhythmArrow;
      ImageView intellectualRhythmArrow = ViewBindings.findChildViewById(rootView, id);
      if (intellectualRhythmArrow == null) {
        break missingId;
      }

      id = R.id.intellectual_rhythm_name_layout;
      LinearLayout intellectualRhythmNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (intellectualRhythmNameLayout == null) {
        break missingId;
      }

      id = R.id.intellectualRhythmValue;
      TextView intellectualRhythmValue = ViewBindings.findChildViewById(rootView, id);
      if (intellectualRhythmValue == null) {
        break missingId;
      }

      id = R.id.intellectual_rhythm_value_layout;
      LinearLayout intellectualRhythmValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (intellectualRhythmValueLayout == null) {
        break missingId;
      }

      id = R.id.intellectualRhythmWarning;
      ImageView intellectualRhythmWarning = ViewBindings.findChildViewById(rootView, id);
      if (intellectualRhythmWarning == null) {
        break missingId;
      }

      id = R.id.intuiteve_rhythm_value_layout;
      LinearLayout intuiteveRhythmValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (intuiteveRhythmValueLayout == null) {
        break missingId;
      }

      id = R.id.intuitiveRhythmArrow;
      ImageView intuitiveRhythmArrow = ViewBindings.findChildViewById(rootView, id);
      if (intuitiveRhythmArrow == null) {
        break missingId;
      }

      id = R.id.intuitive_rhythm_name_layout;
      LinearLayout intuitiveRhythmNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (intuitiveRhythmNameLayout == null) {
        break missingId;
      }

      id = R.id.intuitiveRhythmValue;
      TextView intuitiveRhythmValue = ViewBindings.findChildViewById(rootView, id);
      if (intuitiveRhythmValue == null) {
        break missingId;
      }

      id = R.id.intuitiveRhythmWarning;
      ImageView intuitiveRhythmWarning = ViewBindings.findChildViewById(rootView, id);
      if (intuitiveRhythmWarning == null) {
        break missingId;
      }

      id = R.id.physicalRhythmArrow;
      ImageView physicalRhythmArrow = ViewBindings.findChildViewById(rootView, id);
      if (physicalRhythmArrow == null) {
        break missingId;
      }

      id = R.id.physical_rhythm_name_layout;
      LinearLayout physicalRhythmNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (physicalRhythmNameLayout == null) {
        break missingId;
      }

      id = R.id.physicalRhythmValue;
      TextView physicalRhythmValue = ViewBindings.findChildViewById(rootView, id);
      if (physicalRhythmValue == null) {
        break missingId;
      }

      id = R.id.physical_rhythm_value_layout;
      LinearLayout physicalRhythmValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (physicalRhythmValueLayout == null) {
        break missingId;
      }

      id = R.id.physicalRhythmWarning;
      ImageView physicalRhythmWarning = ViewBindings.findChildViewById(rootView, id);
      if (physicalRhythmWarning == null) {
        break missingId;
      }

      // These LinearLayout containers are required like the leaf views, so deleting one from the
      // layout or changing its id makes bind throw.
      id = R.id.rhythm_value_layout;
      LinearLayout rhythmValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (rhythmValueLayout == null) {
        break missingId;
      }

      id = R.id.rhythms_bottom_layout;
      LinearLayout rhythmsBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (rhythmsBottomLayout == null) {
        break missingId;
      }

      id = R.id.rhythms_top_layout;
      LinearLayout rhythmsTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (rhythmsTopLayout == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      LinearLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all twenty-five lookups found a view.
      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another type throws
      // ClassCastException instead of the missing-view exception.
      LinearLayout widgetMainLayout = (LinearLayout) rootView;

      // rootView is cast again for the root field, so rootView and widgetMainLayout reference the
      // same LinearLayout.
      return new SmallWidgetLayoutBinding((LinearLayout) rootView, currentDate,
          emotionalRhythmArrow, emotionalRhythmNameLayout, emotionalRhythmValue,
          emotionalRhythmWarning, intellectualRhythmArrow, intellectualRhythmNameLayout,
          intellectualRhythmValue, intellectualRhythmValueLayout, intellectualRhythmWarning,
          intuiteveRhythmValueLayout, intuitiveRhythmArrow, intuitiveRhythmNameLayout,
          intuitiveRhythmValue, intuitiveRhythmWarning, physicalRhythmArrow,
          physicalRhythmNameLayout, physicalRhythmValue, physicalRhythmValueLayout,
          physicalRhythmWarning, rhythmValueLayout, rhythmsBottomLayout, rhythmsTopLayout,
          userInfoLayout, userName, widgetMainLayout);
    }
    // id holds the lookup that failed, so the message names it in full, for example
    // "com.fenteza.biorhythms:id/userName" when only the last view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
