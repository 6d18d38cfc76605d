/*
 * Binds the account-deletion code dialog, rooted in a ConstraintLayout, to fields for a verify
 * button, a VerificationCodeView input, a close image, and description, resend and title texts.
 * The two inflate overloads funnel into bind. bind finds each of the six children by ID and stops
 * with a NullPointerException at the first one absent, so a returned binding has every view set.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvirio.inkco.R;
import com.talvirio.inkco.component.VerificationCodeView;

public final class DialogDeletAccountCodeBinding implements ViewBinding {
  /**
   * getRoot returns this field; it is the view passed to bind, cast to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final MaterialButton buttonVerify;

  public final VerificationCodeView editVerifyCode;

  public final ImageView imageClose;

  public final TextView textDescription;

  public final TextView textResend;

  public final TextView textTitle;

  private DialogDeletAccountCodeBinding(ConstraintLayout rootView,
      MaterialButton buttonVerify, VerificationCodeView editVerifyCode,
      ImageView imageClose, TextView textDescription, TextView textResend,
      TextView textTitle) {
    this.rootView = rootView;
    this.buttonVerify = buttonVerify;
    this.editVerifyCode = editVerifyCode;
    this.imageClose = imageClose;
    this.textDescription = textDescription;
    this.textResend = textResend;
    this.textTitle = textTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogDeletAccountCodeBinding inflate(LayoutInflater inflater) {
    // With no parent the root inflates detached, and its layout_ attributes are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  public static DialogDeletAccountCodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; attaching, when requested, happens through addView below.
    // That call needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_delet_account_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogDeletAccountCodeBinding bind(View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.buttonVerify;
      MaterialButton buttonVerify = ViewBindings.findChildViewById(rootView, id);
      if (buttonVerify == null) {
        break missingId;
      }

      id = R.id.editVerifyCode;
      // findChildViewById is generic, so the result is cast to VerificationCodeView on assignment.
      // A view with this ID but another class throws ClassCastException here rather than falling
      // through to the missing-view path.
      VerificationCodeView editVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (editVerifyCode == null) {
        break missingId;
      }

      id = R.id.imageClose;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textResend;
      // textResend is required too: a layout without it fails to bind even though every earlier
      // view was found.
      TextView textResend = ViewBindings.findChildViewById(rootView, id);
      if (textResend == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; a root of another class throws
      // ClassCastException.
      return new DialogDeletAccountCodeBinding((ConstraintLayout) rootView, buttonVerify,
          editVerifyCode, imageClose, textDescription, textResend, textTitle);
    }
    // id is the first ID whose lookup failed. If imageClose is absent, for example, the button and
    // code input were found and the message reports imageClose's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
