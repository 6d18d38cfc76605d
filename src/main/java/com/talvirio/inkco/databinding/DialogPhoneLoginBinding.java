/*
 * ViewBinding for dialog_phone_login. inflate builds the layout and passes its root to bind, which
 * looks up each required child by id and returns the holder, or throws with the resource name of
 * the first id it cannot find.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvirio.inkco.R;

/**
 * Holds the views of dialog_phone_login. The sheet content is the included view_login_sheet,
 * wrapped in its own binding.
 */
public final class DialogPhoneLoginBinding implements ViewBinding {
  /**
   * The layout's root; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding over the included sheet, made from the view found under the loginContainer id.
   */
  @NonNull
  public final ViewLoginSheetBinding loginContainer;

  @NonNull
  public final TextView textAgreement;

  private DialogPhoneLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewLoginSheetBinding loginContainer, @NonNull TextView textAgreement) {
    this.rootView = rootView;
    this.loginContainer = loginContainer;
    this.textAgreement = textAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToParent true with a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.dialog_phone_login, parent, false);
    if (attachToParent) {
      // Attaching only after inflating with attach false keeps root as the inflated layout itself
      // rather than the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhoneLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.loginContainer;
      View loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }
      ViewLoginSheetBinding binding_loginContainer = ViewLoginSheetBinding.bind(loginContainer);

      id = R.id.textAgreement;
      TextView textAgreement = ViewBindings.findChildViewById(rootView, id);
      if (textAgreement == null) {
        break missingId;
      }

      // The cast expects the root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new DialogPhoneLoginBinding((ConstraintLayout) rootView, binding_loginContainer,
          textAgreement);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
