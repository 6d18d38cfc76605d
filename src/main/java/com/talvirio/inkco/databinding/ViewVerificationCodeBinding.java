/*
 * Gives typed access to a verification-code layout whose root ConstraintLayout holds one EditText
 * and four TextViews. Both inflate paths end in bind, which looks up each child by id in a fixed
 * order and builds the binding only when all five exist; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvirio.inkco.R;

public final class ViewVerificationCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set once by the constructor, which only bind calls, so this field and the four text fields are
   * never null once a binding exists.
   */
  @NonNull
  public final EditText editCodeInput;

  @NonNull
  public final TextView textCode1;

  @NonNull
  public final TextView textCode2;

  @NonNull
  public final TextView textCode3;

  @NonNull
  public final TextView textCode4;

  private ViewVerificationCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editCodeInput, @NonNull TextView textCode1, @NonNull TextView textCode2,
      @NonNull TextView textCode3, @NonNull TextView textCode4) {
    this.rootView = rootView;
    this.editCodeInput = editCodeInput;
    this.textCode1 = textCode1;
    this.textCode2 = textCode2;
    this.textCode3 = textCode3;
    this.textCode4 = textCode4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root comes back detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView afterwards keeps root as the inflated layout itself,
    // because attaching during inflate would return the parent instead; parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVerificationCodeBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.editCodeInput;
      EditText editCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (editCodeInput == null) {
        break missingId;
      }

      id = R.id.textCode1;
      TextView textCode1 = ViewBindings.findChildViewById(rootView, id);
      if (textCode1 == null) {
        break missingId;
      }

      id = R.id.textCode2;
      TextView textCode2 = ViewBindings.findChildViewById(rootView, id);
      if (textCode2 == null) {
        break missingId;
      }

      id = R.id.textCode3;
      TextView textCode3 = ViewBindings.findChildViewById(rootView, id);
      if (textCode3 == null) {
        break missingId;
      }

      id = R.id.textCode4;
      TextView textCode4 = ViewBindings.findChildViewById(rootView, id);
      if (textCode4 == null) {
        break missingId;
      }

      // The cast requires the layout's root view to be a ConstraintLayout.
      return new ViewVerificationCodeBinding((ConstraintLayout) rootView, editCodeInput, textCode1,
          textCode2, textCode3, textCode4);
    }
    // id still holds the last id tried, which is the one whose lookup returned null, and
    // getResourceName turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
