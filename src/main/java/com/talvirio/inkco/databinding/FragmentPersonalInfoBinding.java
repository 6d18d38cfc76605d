/*
 * Inflates or wraps the personal-info layout and keeps typed, non-null references to its root
 * ConstraintLayout and nine child views, so callers don't have to look them up again. Both inflate
 * overloads end in bind. bind finds every child by id under the root and only then calls the
 * private constructor, so any instance has passed every lookup. A missing child stops bind with a
 * NullPointerException naming the first absent id.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.talvirio.inkco.R;

public final class FragmentPersonalInfoBinding implements ViewBinding {
  /**
   * The root is kept apart from the public child fields and is exposed only through getRoot, typed
   * as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonLogout;

  @NonNull
  public final ShapeableImageView imageAvatar;

  @NonNull
  public final ImageView imageEditAvatar;

  @NonNull
  public final ImageView imageEditNickname;

  @NonNull
  public final LinearLayout layoutAbout;

  @NonNull
  public final LinearLayout layoutNickname;

  @NonNull
  public final TextView textDeleteAccount;

  @NonNull
  public final TextView textNickname;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters are positional, and some share a type (two ImageViews, two LinearLayouts, two
   * TextViews). Swapping two of them still compiles but binds the wrong views, so bind must pass
   * them in exactly this order.
   */
  private FragmentPersonalInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonLogout, @NonNull ShapeableImageView imageAvatar,
      @NonNull ImageView imageEditAvatar, @NonNull ImageView imageEditNickname,
      @NonNull LinearLayout layoutAbout, @NonNull LinearLayout layoutNickname,
      @NonNull TextView textDeleteAccount, @NonNull TextView textNickname,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonLogout = buttonLogout;
    this.imageAvatar = imageAvatar;
    this.imageEditAvatar = imageEditAvatar;
    this.imageEditNickname = imageEditNickname;
    this.layoutAbout = layoutAbout;
    this.layoutNickname = layoutNickname;
    this.textDeleteAccount = textDeleteAccount;
    this.textNickname = textNickname;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the root's layout_ attributes into layout
    // params, so use the three-argument form when the eventual container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the parent is passed only so the root gets
    // layout params suited to it. Attaching by hand below lets bind always receive the inflated
    // root itself, because inflate returns the parent when it attaches.
    View root = inflater.inflate(R.layout.fragment_personal_info, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalInfoBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in alphabetical id order, so when several views are missing the message names
      // the earliest. With both imageAvatar and toolbar absent, it reports imageAvatar. The
      // generic result is cast on assignment, so a view with this id but another class throws
      // ClassCastException instead.
      id = R.id.buttonLogout;
      MaterialButton buttonLogout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogout == null) {
        break missingId;
      }

      id = R.id.imageAvatar;
      ShapeableImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.imageEditAvatar;
      ImageView imageEditAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageEditAvatar == null) {
        break missingId;
      }

      id = R.id.imageEditNickname;
      ImageView imageEditNickname = ViewBindings.findChildViewById(rootView, id);
      if (imageEditNickname == null) {
        break missingId;
      }

      id = R.id.layoutAbout;
      LinearLayout layoutAbout = ViewBindings.findChildViewById(rootView, id);
      if (layoutAbout == null) {
        break missingId;
      }

      id = R.id.layoutNickname;
      LinearLayout layoutNickname = ViewBindings.findChildViewById(rootView, id);
      if (layoutNickname == null) {
        break missingId;
      }

      id = R.id.textDeleteAccount;
      TextView textDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (textDeleteAccount == null) {
        break missingId;
      }

      id = R.id.textNickname;
      TextView textNickname = ViewBindings.findChildViewById(rootView, id);
      if (textNickname == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view. The root cast comes after them, so a
      // root of the wrong type is detected only once every child was found.
      return new FragmentPersonalInfoBinding((ConstraintLayout) rootView, buttonLogout,
          imageAvatar, imageEditAvatar, imageEditNickname, layoutAbout, layoutNickname,
          textDeleteAccount, textNickname, toolbar);
    }
    // getResourceName gives the full package:type/entry form, so a missing toolbar yields a
    // message ending in com.talvirio.inkco:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
