/*
 * Binds the views of R.layout.rate_layout to typed final fields, so callers reach them without
 * repeated lookups. Callers either use one of the two inflate methods, which end in bind, or hand
 * an already inflated tree straight to bind. bind resolves seven child views by id in a fixed
 * order and builds the binding only when every one is found; otherwise it throws, naming the first
 * id it could not resolve. Once built, the object holds no other state and its fields never
 * change.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteza.biorhythms.R;

public final class RateLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same object for this and rateViewLayout, so the two
   * fields always refer to one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rateBtnsLayout;

  @NonNull
  public final LinearLayout rateCloseBtnLayout;

  @NonNull
  public final ImageButton rateCloseButton;

  @NonNull
  public final Button rateNeverButton;

  @NonNull
  public final Button rateOkButton;

  @NonNull
  public final TextView rateText;

  @NonNull
  public final TextView rateTitle;

  /**
   * Not looked up by id: bind fills it with the root view itself, cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout rateViewLayout;

  private RateLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rateBtnsLayout, @NonNull LinearLayout rateCloseBtnLayout,
      @NonNull ImageButton rateCloseButton, @NonNull Button rateNeverButton,
      @NonNull Button rateOkButton, @NonNull TextView rateText, @NonNull TextView rateTitle,
      @NonNull LinearLayout rateViewLayout) {
    this.rootView = rootView;
    this.rateBtnsLayout = rateBtnsLayout;
    this.rateCloseBtnLayout = rateCloseBtnLayout;
    this.rateCloseButton = rateCloseButton;
    this.rateNeverButton = rateNeverButton;
    this.rateOkButton = rateOkButton;
    this.rateText = rateText;
    this.rateTitle = rateTitle;
    this.rateViewLayout = rateViewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.rate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // Lookups run in this order, so when several views are absent the message names the earliest
    // one, for example rate_text rather than rate_title when both are missing.
    missingId: {
      id = R.id.rate_btns_Layout;
      LinearLayout rateBtnsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateBtnsLayout == null) {
        break missingId;
      }

      id = R.id.rate_close_btn_Layout;
      LinearLayout rateCloseBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateCloseBtnLayout == null) {
        break missingId;
      }

      id = R.id.rateClose_button;
      ImageButton rateCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (rateCloseButton == null) {
        break missingId;
      }

      id = R.id.rateNever_button;
      Button rateNeverButton = ViewBindings.findChildViewById(rootView, id);
      if (rateNeverButton == null) {
        break missingId;
      }

      id = R.id.rateOk_button;
      Button rateOkButton = ViewBindings.findChildViewById(rootView, id);
      if (rateOkButton == null) {
        break missingId;
      }

      id = R.id.rate_text;
      TextView rateText = ViewBindings.findChildViewById(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      id = R.id.rate_title;
      TextView rateTitle = ViewBindings.findChildViewById(rootView, id);
      if (rateTitle == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; a view of any other type passed to bind makes this
      // cast throw ClassCastException instead of the missing-view error.
      LinearLayout rateViewLayout = (LinearLayout) rootView;

      return new RateLayoutBinding((LinearLayout) rootView, rateBtnsLayout, rateCloseBtnLayout,
          rateCloseButton, rateNeverButton, rateOkButton, rateText, rateTitle, rateViewLayout);
    }
    // id still holds the lookup that failed, so the message carries its full resource name, for
    // example "com.fenteza.biorhythms:id/rate_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
