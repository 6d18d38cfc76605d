/*
 * Turns the fragment_about_us layout into a holder for its launcher image, two agreement rows, app
 * name and version texts, and toolbar. inflate builds the tree and optionally attaches it to a
 * parent before handing the root to bind. bind fetches each child by id in a fixed order and
 * returns the holder or throws with the first absent id's resource name. The root must be a
 * ConstraintLayout.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvirio.inkco.R;

/**
 * Holds the views of fragment_about_us.
 */
public final class FragmentAboutUsBinding implements ViewBinding {
  /**
   * Stored privately; getRoot returns it typed as ConstraintLayout for layout-specific calls.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageLauncher;

  @NonNull
  public final LinearLayout layoutAgreementPrivacy;

  @NonNull
  public final LinearLayout layoutAgreementService;

  @NonNull
  public final TextView textAppName;

  @NonNull
  public final TextView textAppVersion;

  /**
   * This is the androidx.appcompat Toolbar, so a platform android.widget.Toolbar carrying this id
   * would fail the implicit cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  private FragmentAboutUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageLauncher, @NonNull LinearLayout layoutAgreementPrivacy,
      @NonNull LinearLayout layoutAgreementService, @NonNull TextView textAppName,
      @NonNull TextView textAppVersion, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imageLauncher = imageLauncher;
    this.layoutAgreementPrivacy = layoutAgreementPrivacy;
    this.layoutAgreementService = layoutAgreementService;
    this.textAppName = textAppName;
    this.textAppVersion = textAppVersion;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToParent true with a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.fragment_about_us, parent, false);
    // Adding the root only after inflating keeps root pointing at the layout root, which bind
    // needs to search its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutUsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks run imageLauncher through toolbar in field order; each sets id before its lookup, so
    // the break reports exactly the lookup that returned null.
    missingId: {
      id = R.id.imageLauncher;
      ImageView imageLauncher = ViewBindings.findChildViewById(rootView, id);
      if (imageLauncher == null) {
        break missingId;
      }

      id = R.id.layoutAgreementPrivacy;
      LinearLayout layoutAgreementPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgreementPrivacy == null) {
        break missingId;
      }

      id = R.id.layoutAgreementService;
      LinearLayout layoutAgreementService = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgreementService == null) {
        break missingId;
      }

      id = R.id.textAppName;
      TextView textAppName = ViewBindings.findChildViewById(rootView, id);
      if (textAppName == null) {
        break missingId;
      }

      id = R.id.textAppVersion;
      TextView textAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (textAppVersion == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all six lookups; a root of another class throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentAboutUsBinding((ConstraintLayout) rootView, imageLauncher,
          layoutAgreementPrivacy, layoutAgreementService, textAppName, textAppVersion, toolbar);
    }
    // For example, with textAppVersion absent and the rest present, id is R.id.textAppVersion, and
    // the message ends in id/textAppVersion.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
