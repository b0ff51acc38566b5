/*
 * Gives typed access to the views of the fragment_about layout: developers, privacy policy and
 * version name texts. inflate always leads to bind, and bind looks up the three text views by id.
 * The rootLayout field is not looked up at all; it is the root view itself, so rootView and
 * rootLayout refer to the same object.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteza.biorhythms.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView developersText;

  @NonNull
  public final TextView privacyPolicyText;

  /**
   * Same object as rootView: bind assigns the cast root here rather than searching for a child.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView versionNameText;

  private FragmentAboutBinding(@NonNull RelativeLayout rootView, @NonNull TextView developersText,
      @NonNull TextView privacyPolicyText, @NonNull RelativeLayout rootLayout,
      @NonNull TextView versionNameText) {
    this.rootView = rootView;
    this.developersText = developersText;
    this.privacyPolicyText = privacyPolicyText;
    this.rootLayout = rootLayout;
    this.versionNameText = versionNameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only on request, so a null parent is
    // fine as long as attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Any failed lookup breaks out with id still set to that view's id. The throw after the block
    // then reports it.
    missingId: {
      id = R.id.developers_text;
      TextView developersText = ViewBindings.findChildViewById(rootView, id);
      if (developersText == null) {
        break missingId;
      }

      id = R.id.privacyPolicyText;
      TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyText == null) {
        break missingId;
      }

      // No lookup and no null check are needed, because the root is given and already non-null.
      // The cast fails with ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.versionName_text;
      TextView versionNameText = ViewBindings.findChildViewById(rootView, id);
      if (versionNameText == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as rootLayout.
      return new FragmentAboutBinding((RelativeLayout) rootView, developersText, privacyPolicyText,
          rootLayout, versionNameText);
    }
    // Converts the failing id into its resource name so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
