/*
 * Gives typed access to the two views of the fragment_predictions layout: a text view and the
 * scroll view around it. The inflate methods inflate the layout and then call bind, which finds
 * both children by id and throws if either is missing. The returned object holds the root and the
 * two children.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteza.biorhythms.R;

public final class FragmentPredictionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView predictionText;

  /**
   * Found by id as a child, not taken from the root. That root is a RelativeLayout, unlike the
   * compatibility screen where a field of the same name is the root itself.
   */
  @NonNull
  public final ScrollView predictionTextScroll;

  private FragmentPredictionsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView predictionText, @NonNull ScrollView predictionTextScroll) {
    this.rootView = rootView;
    this.predictionText = predictionText;
    this.predictionTextScroll = predictionTextScroll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPredictionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPredictionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true; inflating with false lets
    // parent supply layout params without attaching.
    View root = inflater.inflate(R.layout.fragment_predictions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPredictionsBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // prediction_text is checked first, so a layout missing both views reports prediction_text.
    missingId: {
      id = R.id.prediction_text;
      TextView predictionText = ViewBindings.findChildViewById(rootView, id);
      if (predictionText == null) {
        break missingId;
      }

      id = R.id.prediction_text_scroll;
      ScrollView predictionTextScroll = ViewBindings.findChildViewById(rootView, id);
      if (predictionTextScroll == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root passed to bind is not a RelativeLayout.
      return new FragmentPredictionsBinding((RelativeLayout) rootView, predictionText,
          predictionTextScroll);
    }
    // getResourceName gives the full name of the missing id, which becomes the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
