/*
 * Binds the loading dialog layout, rooted in a FrameLayout, to its progress image and message
 * text. Both inflate overloads end in bind. bind requires both children by ID, so a binding is
 * only returned when both views exist.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvirio.inkco.R;

public final class DialogLoadingBinding implements ViewBinding {
  /**
   * getRoot returns this field, which is the view passed to bind, cast to FrameLayout.
   */
  private final FrameLayout rootView;

  public final ImageView imageProgress;

  public final TextView textMessage;

  private DialogLoadingBinding(FrameLayout rootView, ImageView imageProgress,
      TextView textMessage) {
    this.rootView = rootView;
    this.imageProgress = imageProgress;
    this.textMessage = textMessage;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DialogLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogLoadingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added by hand below when asked; a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogLoadingBinding bind(View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.imageProgress;
      ImageView imageProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.textMessage;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      // Only two lookups precede this line; the cast fails with ClassCastException if the root is
      // not a FrameLayout.
      return new DialogLoadingBinding((FrameLayout) rootView, imageProgress, textMessage);
    }
    // With two lookups, id is R.id.imageProgress when the image is missing, and R.id.textMessage
    // when only the text is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
