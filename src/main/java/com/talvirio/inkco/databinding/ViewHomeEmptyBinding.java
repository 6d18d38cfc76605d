/*
 * Wraps the view_home_empty layout in an object that holds its root ConstraintLayout and four
 * child views as fields, so callers reach them without repeated lookups. Both inflate overloads
 * build the view tree and pass it to bind, and bind can also be called on a tree inflated
 * elsewhere. bind resolves each child by id before the private constructor runs. As a result,
 * every instance holds non-null references, and a layout lacking any id fails with a
 * NullPointerException instead of yielding a partial object.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvirio.inkco.R;

public final class ViewHomeEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonAddDevice;

  @NonNull
  public final ImageView imageFrame;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way to create an instance, and bind has already null-checked
   * every argument.
   */
  private ViewHomeEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonAddDevice, @NonNull ImageView imageFrame,
      @NonNull TextView textDescription, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonAddDevice = buttonAddDevice;
    this.imageFrame = imageFrame;
    this.textDescription = textDescription;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout parameters for the root, while
    // attachToParent stays false here. Attaching happens just below, so a caller passing true must
    // also pass a non-null parent.
    View root = inflater.inflate(R.layout.view_home_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeEmptyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set.
    int id;
    missingId: {
      id = R.id.buttonAddDevice;
      MaterialButton buttonAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddDevice == null) {
        break missingId;
      }

      id = R.id.imageFrame;
      ImageView imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a ConstraintLayout. A tree with any other root type
      // throws ClassCastException here even if all four children were found.
      return new ViewHomeEmptyBinding((ConstraintLayout) rootView, buttonAddDevice, imageFrame,
          textDescription, toolbar);
    }
    // For example, if buttonAddDevice is found but imageFrame is not, id still holds
    // R.id.imageFrame after the break. getResourceName then turns it into its
    // package:id/imageFrame form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
