/*
 * Wraps the view_photo_sending layout, exposing its ConstraintLayout root, one ImageView and two
 * TextViews as final fields. Inflation through either overload ends in bind, which looks up
 * imageFrame, textProgress and textStatusDescription in that order. The binding is built only
 * after all three are found, and the first absent one ends the lookup with a NullPointerException
 * naming its id. The class holds only references; text and images are set by callers through the
 * fields.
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

public final class ViewPhotoSendingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageFrame;

  @NonNull
  public final TextView textProgress;

  @NonNull
  public final TextView textStatusDescription;

  /**
   * Only bind calls this, after confirming all three child views exist, so fields are never null.
   */
  private ViewPhotoSendingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageFrame, @NonNull TextView textProgress,
      @NonNull TextView textStatusDescription) {
    this.rootView = rootView;
    this.imageFrame = imageFrame;
    this.textProgress = textProgress;
    this.textStatusDescription = textStatusDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhotoSendingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPhotoSendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToParent false gives the root the parent's layout
    // parameters. Attaching is done by addView below, so true must come with a non-null parent.
    View root = inflater.inflate(R.layout.view_photo_sending, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPhotoSendingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set.
    int id;
    missingId: {
      id = R.id.imageFrame;
      ImageView imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      id = R.id.textProgress;
      // Declared as a TextView, so a view with this id of an unrelated class throws
      // ClassCastException at this assignment rather than reporting a missing view.
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      id = R.id.textStatusDescription;
      TextView textStatusDescription = ViewBindings.findChildViewById(rootView, id);
      if (textStatusDescription == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast fails with ClassCastException
      // after all three lookups succeeded.
      return new ViewPhotoSendingBinding((ConstraintLayout) rootView, imageFrame, textProgress,
          textStatusDescription);
    }
    // When imageFrame is missing, the later ids are never searched and the message reports
    // imageFrame by its qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
