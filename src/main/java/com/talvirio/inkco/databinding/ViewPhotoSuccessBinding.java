/*
 * Wraps the view_photo_success layout, holding its ConstraintLayout root, one ImageView and two
 * TextViews as final fields. Both inflate overloads create the tree and delegate to bind, which
 * also works on trees inflated elsewhere. bind checks each id in a fixed alphabetical order and
 * calls the private constructor only when every view was found; otherwise it throws a
 * NullPointerException naming the first missing id. The binding sets no content, so callers drive
 * the views through its fields.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvirio.inkco.R;

public final class ViewPhotoSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imagePhotoSuccess;

  @NonNull
  public final TextView textSendDevice;

  @NonNull
  public final TextView textSendSuccess;

  /**
   * Private, leaving bind as the only path to an instance, so all three view fields are non-null.
   */
  private ViewPhotoSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imagePhotoSuccess, @NonNull TextView textSendDevice,
      @NonNull TextView textSendSuccess) {
    this.rootView = rootView;
    this.imagePhotoSuccess = imagePhotoSuccess;
    this.textSendDevice = textSendDevice;
    this.textSendSuccess = textSendSuccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhotoSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPhotoSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets the parent's layout parameters but is not attached during inflation. Attaching
    // is done by the explicit addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_photo_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPhotoSuccessBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set.
    int id;
    missingId: {
      id = R.id.imagePhotoSuccess;
      ImageView imagePhotoSuccess = ViewBindings.findChildViewById(rootView, id);
      if (imagePhotoSuccess == null) {
        break missingId;
      }

      id = R.id.textSendDevice;
      TextView textSendDevice = ViewBindings.findChildViewById(rootView, id);
      if (textSendDevice == null) {
        break missingId;
      }

      // Searched last, so it is reported only when imagePhotoSuccess and textSendDevice were both
      // found.
      id = R.id.textSendSuccess;
      TextView textSendSuccess = ViewBindings.findChildViewById(rootView, id);
      if (textSendSuccess == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; a different root type throws
      // ClassCastException here.
      return new ViewPhotoSuccessBinding((ConstraintLayout) rootView, imagePhotoSuccess,
          textSendDevice, textSendSuccess);
    }
    // If textSendDevice is absent, for example, id remains R.id.textSendDevice and getResourceName
    // expands it to package:id/textSendDevice for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
