/*
 * Wraps the view_photo_failed layout: a ConstraintLayout root with one ImageView and two TextViews
 * exposed as final fields. Either inflate overload creates the tree and hands it to bind, and bind
 * can also wrap a tree built elsewhere. bind checks the three ids in turn and constructs the
 * binding only if all are present, otherwise throwing a NullPointerException that names the first
 * missing one. Nothing here sets content or listeners; callers fill the views through the fields.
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

public final class ViewPhotoFailedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imagePhotoFail;

  @NonNull
  public final TextView textTransferFailed;

  @NonNull
  public final TextView textTransferHint;

  /**
   * Private so that instances come only from bind, which guarantees each argument is non-null.
   */
  private ViewPhotoFailedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imagePhotoFail, @NonNull TextView textTransferFailed,
      @NonNull TextView textTransferHint) {
    this.rootView = rootView;
    this.imagePhotoFail = imagePhotoFail;
    this.textTransferFailed = textTransferFailed;
    this.textTransferHint = textTransferHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhotoFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPhotoFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent for its layout parameters but not attached. The
    // explicit addView below does the attaching, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_photo_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPhotoFailedBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set.
    int id;
    missingId: {
      id = R.id.imagePhotoFail;
      ImageView imagePhotoFail = ViewBindings.findChildViewById(rootView, id);
      if (imagePhotoFail == null) {
        break missingId;
      }

      id = R.id.textTransferFailed;
      TextView textTransferFailed = ViewBindings.findChildViewById(rootView, id);
      if (textTransferFailed == null) {
        break missingId;
      }

      id = R.id.textTransferHint;
      TextView textTransferHint = ViewBindings.findChildViewById(rootView, id);
      if (textTransferHint == null) {
        break missingId;
      }

      // Requires the root view to be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException.
      return new ViewPhotoFailedBinding((ConstraintLayout) rootView, imagePhotoFail,
          textTransferFailed, textTransferHint);
    }
    // If imagePhotoFail and textTransferFailed exist but textTransferHint does not, id is
    // R.id.textTransferHint here, and the message carries its qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
