/*
 * Gives typed access to the portrait widget tree. inflate creates the tree from main_widget_layout
 * and passes its root to bind, which looks up 24 required children by id and throws on the first
 * one that is absent. The found views and the root go to a private constructor and are stored in
 * final public fields, so a binding exists only once every view has been found. The four
 * ProgressBars are each paired by index with a TextView, and widgetMainLayout is the root itself,
 * not a child.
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
 * Fields are final and set once in the constructor, so a binding keeps pointing at the views it
 * was built with even if the tree is later changed.
 */
public final class MainWidgetLayoutBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind; getRoot returns it, and widgetMainLayout holds the same
   * reference.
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
   * progressbarN and progressbarNText are looked up as adjacent pairs for N from 0 to 3. Nothing
   * here links a bar to its text except the shared index.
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
   * Not a child view: bind assigns the cast root here, so this field and getRoot return the same
   * object.
   */
  @NonNull
  public final LinearLayout widgetMainLayout;

  /**
   * Private and called only from bind after every lookup has succeeded, which is what makes the
   * NonNull marks hold. It stores its arguments without further checks.
   */
  private MainWidgetLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button addUserButton,
      @NonNull LinearLayout biorhythmsLayout, @NonNull TextView birthdayText,
      @NonNull LinearLayout calendarLayout, @NonNull TextView currentDayText,
      @NonNull TextView currentMonthText, @NonNull TextView currentYearText,
      @NonNull ImageView emotionLightImg, @NonNull LinearLayout headerLayout,
      @NonNull ImageView intelLightImg, @NonNull ImageView intuitLightImg,
      @NonNull Button nextUserButton, @NonNull ImageView physicLightImg,
      @NonNull Button prevUserButton, @NonNull ProgressBar progressbar0,
      @NonNull TextView progressbar0Text, @NonNull ProgressBar progressbar1,
      @NonNull TextView progressbar1Text, @NonNull ProgressBar progressbar2,
      @NonNull TextView progressbar2Text, @NonNull ProgressBar progressbar3,
      @NonNull TextView progressbar3Text, @NonNull LinearLayout userLayout,
      @NonNull TextView usernameText, @NonNull LinearLayout widgetMainLayout) {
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
   * The return type is narrowed from View to LinearLayout, so callers can use LinearLayout methods
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no parent-derived layout params and is not attached anywhere.
   */
  @NonNull
  public static MainWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching stays
    // false here and is done below, so the view is added exactly once.
    View root = inflater.inflate(R.layout.main_widget_layout, parent, false);
    // With attachToParent true, the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree, not only one from inflate. Each lookup searches within rootView, and the
   * order below decides which id the error reports when several are absent.
   */
  @NonNull
  public static MainWidgetLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the id that failed. If
      // only birthday_text is missing, the first two lookups pass and the break leaves id equal to
      // R.id.birthday_text.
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

      // Each bar is checked just before its text, so a tree lacking both progressbar_0 and
      // progressbar_0_text reports progressbar_0.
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

      // Last of the 24 lookups; passing it means every required child exists.
      id = R.id.username_text;
      TextView usernameText = ViewBindings.findChildViewById(rootView, id);
      if (usernameText == null) {
        break missingId;
      }

      // The root is cast rather than searched for. If it is not a LinearLayout, this throws
      // ClassCastException, but only after all 24 child lookups have passed.
      LinearLayout widgetMainLayout = (LinearLayout) rootView;

      // rootView is cast again for the first argument, so rootView and widgetMainLayout end up as
      // the same reference.
      return new MainWidgetLayoutBinding((LinearLayout) rootView, addUserButton, biorhythmsLayout,
          birthdayText, calendarLayout, currentDayText, currentMonthText, currentYearText,
          emotionLightImg, headerLayout, intelLightImg, intuitLightImg, nextUserButton,
          physicLightImg, prevUserButton, progressbar0, progressbar0Text, progressbar1,
          progressbar1Text, progressbar2, progressbar2Text, progressbar3, progressbar3Text,
          userLayout, usernameText, widgetMainLayout);
    }
    // Reached only through a break. getResourceName returns the full name, so a missing
    // username_text gives "Missing required view with ID: com.fenteza.biorhythms:id/username_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
