/*
 * Gives the same typed view access as the portrait binding, but for main_widget_layout_landscape.
 * The 24 ids, their view types and their lookup order are identical, so the landscape layout must
 * define every one of these ids with a matching view class, or bind throws. inflate builds the
 * tree and calls bind. bind collects the children and passes them with the root to a private
 * constructor, whose final fields callers then read.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteza.biorhythms.R;

/**
 * Shares its field names with the portrait binding but has no common type with it beyond
 * ViewBinding, so code that handles both must branch on the class.
 */
public final class MainWidgetLayoutLandscapeBinding implements ViewBinding {
  /**
   * Same object as widgetMainLayout; both come from the single root given to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addUserButton;

  @NonNull
  public final LinearLayout biorhythmsLayout;

  @NonNull
  public final TextView birthdayText;

  @NonNull
  public final LinearLayout calendarLayout;

  @NonNull
  public final TextView currentDayText;

  @NonNull
  public final TextView currentMonthText;

  @NonNull
  public final TextView currentYearText;

  @NonNull
  public final ImageView emotionLightImg;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView intelLightImg;

  @NonNull
  public final ImageView intuitLightImg;

  @NonNull
  public final Button nextUserButton;

  @NonNull
  public final ImageView physicLightImg;

  @NonNull
  public final Button prevUserButton;

  /**
   * The four bar and text pairs use indexes 0 to 3, each bar found just before its text.
   */
  @NonNull
  public final ProgressBar progressbar0;

  @NonNull
  public final TextView progressbar0Text;

  @NonNull
  public final ProgressBar progressbar1;

  @NonNull
  public final TextView progressbar1Text;

  @NonNull
  public final ProgressBar progressbar2;

  @NonNull
  public final TextView progressbar2Text;

  @NonNull
  public final ProgressBar progressbar3;

  @NonNull
  public final TextView progressbar3Text;

  @NonNull
  public final LinearLayout userLayout;

  @NonNull
  public final TextView usernameText;

  /**
   * Holds the cast root rather than a looked-up child.
   */
  @NonNull
  public final LinearLayout widgetMainLayout;

  /**
   * Reachable only through bind, which calls it only after all 24 lookups succeed. Every argument
   * is therefore non-null when it is stored.
   */
  private MainWidgetLayoutLandscapeBinding(@NonNull LinearLayout rootView,
      @NonNull Button addUserButton, @NonNull LinearLayout biorhythmsLayout,
      @NonNull TextView birthdayText, @NonNull LinearLayout calendarLayout,
      @NonNull TextView currentDayText, @NonNull TextView currentMonthText,
      @NonNull TextView currentYearText, @NonNull ImageView emotionLightImg,
      @NonNull LinearLayout headerLayout, @NonNull ImageView intelLightImg,
      @NonNull ImageView intuitLightImg, @NonNull Button nextUserButton,
      @NonNull ImageView physicLightImg, @NonNull Button prevUserButton,
      @NonNull ProgressBar progressbar0, @NonNull TextView progressbar0Text,
      @NonNull ProgressBar progressbar1, @NonNull TextView progressbar1Text,
      @NonNull ProgressBar progressbar2, @NonNull TextView progressbar2Text,
      @NonNull ProgressBar progressbar3, @NonNull TextView progressbar3Text,
      @NonNull LinearLayout userLayout, @NonNull TextView usernameText,
      @NonNull LinearLayout widgetMainLayout) {
    this.rootView = rootView;
    this.addUserButton = addUserButton;
    this.biorhythmsLayout = biorhythmsLayout;
    this.birthdayText = birthdayText;
    this.calendarLayout = calendarLayout;
    this.currentDayText = currentDayText;
    this.currentMonthText = currentMonthText;
    this.currentYearText = currentYearText;
    this.emotionLightImg = emotionLightImg;
    this.headerLayout = headerLayout;
    this.intelLightImg = intelLightImg;
    this.intuitLightImg = intuitLightImg;
    this.nextUserButton = nextUserButton;
    this.physicLightImg = physicLightImg;
    this.prevUserButton = prevUserButton;
    this.progressbar0 = progressbar0;
    this.progressbar0Text = progressbar0Text;
    this.progressbar1 = progressbar1;
    this.progressbar1Text = progressbar1Text;
    this.progressbar2 = progressbar2;
    this.progressbar2Text = progressbar2Text;
    this.progressbar3 = progressbar3;
    this.progressbar3Text = progressbar3Text;
    this.userLayout = userLayout;
    this.usernameText = usernameText;
    this.widgetMainLayout = widgetMainLayout;
  }

  /**
   * Gives the root as a LinearLayout, so no cast is needed to use it as one.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root has no parent-based layout params and stays detached.
   */
  @NonNull
  public static MainWidgetLayoutLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainWidgetLayoutLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and the optional attach happens below. A null parent with
    // attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.main_widget_layout_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that has these ids, however it was built. A missing id ends the lookups at
   * once, so later views are never searched for.
   */
  @NonNull
  public static MainWidgetLayoutLandscapeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is assigned before its lookup so that the value is still correct after a break.
      // For example, if next_user_button is the first one absent, the eleven lookups before it
      // succeed and id holds R.id.next_user_button.
      id = R.id.add_user_button;
      Button addUserButton = ViewBindings.findChildViewById(rootView, id);
      if (addUserButton == null) {
        break missingId;
      }

      id = R.id.biorhythms_layout;
      LinearLayout biorhythmsLayout = ViewBindings.findChildViewById(rootView, id);
      if (biorhythmsLayout == null) {
        break missingId;
      }

      id = R.id.birthday_text;
      TextView birthdayText = ViewBindings.findChildViewById(rootView, id);
      if (birthdayText == null) {
        break missingId;
      }

      id = R.id.calendar_layout;
      LinearLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.current_day_text;
      TextView currentDayText = ViewBindings.findChildViewById(rootView, id);
      if (currentDayText == null) {
        break missingId;
      }

      id = R.id.current_month_text;
      TextView currentMonthText = ViewBindings.findChildViewById(rootView, id);
      if (currentMonthText == null) {
        break missingId;
      }

      id = R.id.current_year_text;
      TextView currentYearText = ViewBindings.findChildViewById(rootView, id);
      if (currentYearText == null) {
        break missingId;
      }

      id = R.id.emotion_light_img;
      ImageView emotionLightImg = ViewBindings.findChildViewById(rootView, id);
      if (emotionLightImg == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.intel_light_img;
      ImageView intelLightImg = ViewBindings.findChildViewById(rootView, id);
      if (intelLightImg == null) {
        break missingId;
      }

      id = R.id.intuit_light_img;
      ImageView intuitLightImg = ViewBindings.findChildViewById(rootView, id);
      if (intuitLightImg == null) {
        break missingId;
      }

      id = R.id.next_user_button;
      Button nextUserButton = ViewBindings.findChildViewById(rootView, id);
      if (nextUserButton == null) {
        break missingId;
      }

      id = R.id.physic_light_img;
      ImageView physicLightImg = ViewBindings.findChildViewById(rootView, id);
      if (physicLightImg == null) {
        break missingId;
      }

      id = R.id.prev_user_button;
      Button prevUserButton = ViewBindings.findChildViewById(rootView, id);
      if (prevUserButton == null) {
        break missingId;
      }

      // A tree missing progressbar_0 reports it even if its text view is also missing, because the
      // bar is checked first.
      id = R.id.progressbar_0;
      ProgressBar progressbar0 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar0 == null) {
        break missingId;
      }

      id = R.id.progressbar_0_text;
      TextView progressbar0Text = ViewBindings.findChildViewById(rootView, id);
      if (progressbar0Text == null) {
        break missingId;
      }

      id = R.id.progressbar_1;
      ProgressBar progressbar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar1 == null) {
        break missingId;
      }

      id = R.id.progressbar_1_text;
      TextView progressbar1Text = ViewBindings.findChildViewById(rootView, id);
      if (progressbar1Text == null) {
        break missingId;
      }

      id = R.id.progressbar_2;
      ProgressBar progressbar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar2 == null) {
        break missingId;
      }

      id = R.id.progressbar_2_text;
      TextView progressbar2Text = ViewBindings.findChildViewById(rootView, id);
      if (progressbar2Text == null) {
        break missingId;
      }

      id = R.id.progressbar_3;
      ProgressBar progressbar3 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar3 == null) {
        break missingId;
      }

      id = R.id.progressbar_3_text;
      TextView progressbar3Text = ViewBindings.findChildViewById(rootView, id);
      if (progressbar3Text == null) {
        break missingId;
      }

      id = R.id.user_layout;
      LinearLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      // After this check passes, all 24 children have been found and the constructor call cannot
      // receive a null.
      id = R.id.username_text;
      TextView usernameText = ViewBindings.findChildViewById(rootView, id);
      if (usernameText == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here, after the child checks.
      LinearLayout widgetMainLayout = (LinearLayout) rootView;

      // The first argument and widgetMainLayout are the same cast root, so both fields point to
      // one view.
      return new MainWidgetLayoutLandscapeBinding((LinearLayout) rootView, addUserButton,
          biorhythmsLayout, birthdayText, calendarLayout, currentDayText, currentMonthText,
          currentYearText, emotionLightImg, headerLayout, intelLightImg, intuitLightImg,
          nextUserButton, physicLightImg, prevUserButton, progressbar0, progressbar0Text,
          progressbar1, progressbar1Text, progressbar2, progressbar2Text, progressbar3,
          progressbar3Text, userLayout, usernameText, widgetMainLayout);
    }
    // Only reached after a break. The resource name is fully qualified, so a missing progressbar_2
    // yields "Missing required view with ID: com.fenteza.biorhythms:id/progressbar_2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
