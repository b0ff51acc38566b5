/*
 * Gives typed access to the views of the fragment_compatibility layout: two user pickers, two user
 * name texts and five comparison indicators. The inflate methods inflate the layout and then call
 * bind, which a caller may also use on its own root. bind looks up nine children by id and throws
 * on the first missing one. The predictionTextScroll field is taken from the root ScrollView
 * itself rather than looked up.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteza.biorhythms.R;
import com.fenteza.biorhythms.presentation.ui.view.CompareRhythmIndicator;
import com.fenteza.biorhythms.presentation.ui.view.UserPickerView;

public final class FragmentCompatibilityBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the given root to ScrollView, so any other root type
   * fails there.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final UserPickerView pickerUser1;

  @NonNull
  public final UserPickerView pickerUser2;

  /**
   * Same object as rootView, because bind assigns the cast root here instead of finding a child.
   */
  @NonNull
  public final ScrollView predictionTextScroll;

  /**
   * The five indicators progressbar0 to progressbar4 are separate required fields, each matched to
   * its own id from progressbar_0 to progressbar_4.
   */
  @NonNull
  public final CompareRhythmIndicator progressbar0;

  @NonNull
  public final CompareRhythmIndicator progressbar1;

  @NonNull
  public final CompareRhythmIndicator progressbar2;

  @NonNull
  public final CompareRhythmIndicator progressbar3;

  @NonNull
  public final CompareRhythmIndicator progressbar4;

  @NonNull
  public final TextView textUser1;

  @NonNull
  public final TextView textUser2;

  private FragmentCompatibilityBinding(@NonNull ScrollView rootView,
      @NonNull UserPickerView pickerUser1, @NonNull UserPickerView pickerUser2,
      @NonNull ScrollView predictionTextScroll, @NonNull CompareRhythmIndicator progressbar0,
      @NonNull CompareRhythmIndicator progressbar1, @NonNull CompareRhythmIndicator progressbar2,
      @NonNull CompareRhythmIndicator progressbar3, @NonNull CompareRhythmIndicator progressbar4,
      @NonNull TextView textUser1, @NonNull TextView textUser2) {
    this.rootView = rootView;
    this.pickerUser1 = pickerUser1;
    this.pickerUser2 = pickerUser2;
    this.predictionTextScroll = predictionTextScroll;
    this.progressbar0 = progressbar0;
    this.progressbar1 = progressbar1;
    this.progressbar2 = progressbar2;
    this.progressbar3 = progressbar3;
    this.progressbar4 = progressbar4;
    this.textUser1 = textUser1;
    this.textUser2 = textUser2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompatibilityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the root's own layout_* attributes have no container
    // to apply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompatibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout params here. Adding the root to it is done
    // explicitly below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_compatibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompatibilityBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Checks run in this order: pickerUser1, pickerUser2, then progressbar_0 to progressbar_4,
    // then textUser1 and textUser2. If progressbar_2 is the first absent id, id holds
    // R.id.progressbar_2 at the throw.
    missingId: {
      id = R.id.pickerUser1;
      UserPickerView pickerUser1 = ViewBindings.findChildViewById(rootView, id);
      if (pickerUser1 == null) {
        break missingId;
      }

      id = R.id.pickerUser2;
      UserPickerView pickerUser2 = ViewBindings.findChildViewById(rootView, id);
      if (pickerUser2 == null) {
        break missingId;
      }

      // The root itself fills this field without a lookup; the cast throws ClassCastException if
      // the root is not a ScrollView.
      ScrollView predictionTextScroll = (ScrollView) rootView;

      id = R.id.progressbar_0;
      CompareRhythmIndicator progressbar0 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar0 == null) {
        break missingId;
      }

      id = R.id.progressbar_1;
      CompareRhythmIndicator progressbar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar1 == null) {
        break missingId;
      }

      id = R.id.progressbar_2;
      CompareRhythmIndicator progressbar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar2 == null) {
        break missingId;
      }

      id = R.id.progressbar_3;
      CompareRhythmIndicator progressbar3 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar3 == null) {
        break missingId;
      }

      id = R.id.progressbar_4;
      CompareRhythmIndicator progressbar4 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar4 == null) {
        break missingId;
      }

      id = R.id.textUser1;
      TextView textUser1 = ViewBindings.findChildViewById(rootView, id);
      if (textUser1 == null) {
        break missingId;
      }

      id = R.id.textUser2;
      TextView textUser2 = ViewBindings.findChildViewById(rootView, id);
      if (textUser2 == null) {
        break missingId;
      }

      // The root appears twice in the arguments, as rootView and as predictionTextScroll.
      return new FragmentCompatibilityBinding((ScrollView) rootView, pickerUser1, pickerUser2,
          predictionTextScroll, progressbar0, progressbar1, progressbar2, progressbar3,
          progressbar4, textUser1, textUser2);
    }
    // Only reached by a break, when id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
