/*
 * Turns the dialog_privacy_agreement layout into a holder of its two buttons and four text views
 * under a FrameLayout root. inflate produces the view tree and attaches it only when asked; bind
 * then checks each required child by id. If any check fails, no holder is made and a
 * NullPointerException names the id. Once built, the holder only hands out views: the instance
 * keeps no other state.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvirio.inkco.R;

/**
 * Holds the views of dialog_privacy_agreement.
 */
public final class DialogPrivacyAgreementBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, so getRoot returns that type, and bind requires the layout root to be
   * one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton buttonAgree;

  @NonNull
  public final MaterialButton buttonDisagree;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textHintContent1;

  @NonNull
  public final TextView textHintContent2;

  @NonNull
  public final TextView textHintTitle;

  /**
   * Private: the only path to an instance is bind, which supplies all six views non-null.
   */
  private DialogPrivacyAgreementBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton buttonAgree, @NonNull MaterialButton buttonDisagree,
      @NonNull TextView textContent, @NonNull TextView textHintContent1,
      @NonNull TextView textHintContent2, @NonNull TextView textHintTitle) {
    this.rootView = rootView;
    this.buttonAgree = buttonAgree;
    this.buttonDisagree = buttonDisagree;
    this.textContent = textContent;
    this.textHintContent1 = textHintContent1;
    this.textHintContent2 = textHintContent2;
    this.textHintTitle = textHintTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the caller decides where the root goes; nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToParent true with a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.dialog_privacy_agreement, parent, false);
    // addView happens after inflating, so bind always receives the layout root, never the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyAgreementBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Six lookups in field order, and the first null wins: with several views absent, only the
    // earliest, e.g. buttonAgree before textHintTitle, is reported.
    missingId: {
      id = R.id.buttonAgree;
      // A view with this id that is not a MaterialButton fails the implicit cast with
      // ClassCastException before any null check.
      MaterialButton buttonAgree = ViewBindings.findChildViewById(rootView, id);
      if (buttonAgree == null) {
        break missingId;
      }

      id = R.id.buttonDisagree;
      MaterialButton buttonDisagree = ViewBindings.findChildViewById(rootView, id);
      if (buttonDisagree == null) {
        break missingId;
      }

      id = R.id.textContent;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.textHintContent1;
      TextView textHintContent1 = ViewBindings.findChildViewById(rootView, id);
      if (textHintContent1 == null) {
        break missingId;
      }

      id = R.id.textHintContent2;
      TextView textHintContent2 = ViewBindings.findChildViewById(rootView, id);
      if (textHintContent2 == null) {
        break missingId;
      }

      id = R.id.textHintTitle;
      TextView textHintTitle = ViewBindings.findChildViewById(rootView, id);
      if (textHintTitle == null) {
        break missingId;
      }

      // The FrameLayout cast is the last check, so a wrong root type surfaces only after all six
      // children are found.
      return new DialogPrivacyAgreementBinding((FrameLayout) rootView, buttonAgree, buttonDisagree,
          textContent, textHintContent1, textHintContent2, textHintTitle);
    }
    // For example, if only textHintContent2 is missing, id was last set to R.id.textHintContent2,
    // and the message ends in id/textHintContent2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
