/*
 * Binds the device-unbind confirmation layout, rooted in a FrameLayout, to its cancel and confirm
 * buttons and three text views for content, tips and title. Both inflate overloads delegate to
 * bind. bind looks up the five children by ID in order and throws at the first one absent, so a
 * constructed binding holds no null views.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvirio.inkco.R;

public final class DialogDeviceUnbindBinding implements ViewBinding {
  /**
   * getRoot returns this field, which is the view given to bind cast to FrameLayout.
   */
  private final FrameLayout rootView;

  public final MaterialButton buttonCancel;

  public final MaterialButton buttonConfirm;

  public final TextView textUnbindContent;

  public final TextView textUnbindTips;

  public final TextView textUnbindTitle;

  private DialogDeviceUnbindBinding(FrameLayout rootView,
      MaterialButton buttonCancel, MaterialButton buttonConfirm,
      TextView textUnbindContent, TextView textUnbindTips,
      TextView textUnbindTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.textUnbindContent = textUnbindContent;
    this.textUnbindTips = textUnbindTips;
    this.textUnbindTitle = textUnbindTitle;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DialogDeviceUnbindBinding inflate(LayoutInflater inflater) {
    // Inflation with a null parent leaves the root's layout_ attributes unresolved.
    return inflate(inflater, null, false);
  }

  public static DialogDeviceUnbindBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to inflate; the view is attached by addView below, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_device_unbind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogDeviceUnbindBinding bind(View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.buttonCancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonConfirm;
      MaterialButton buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.textUnbindContent;
      TextView textUnbindContent = ViewBindings.findChildViewById(rootView, id);
      if (textUnbindContent == null) {
        break missingId;
      }

      // The tips text is required like the others, so a layout without textUnbindTips fails to
      // bind at this point.
      id = R.id.textUnbindTips;
      TextView textUnbindTips = ViewBindings.findChildViewById(rootView, id);
      if (textUnbindTips == null) {
        break missingId;
      }

      id = R.id.textUnbindTitle;
      TextView textUnbindTitle = ViewBindings.findChildViewById(rootView, id);
      if (textUnbindTitle == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; another root type throws ClassCastException.
      return new DialogDeviceUnbindBinding((FrameLayout) rootView, buttonCancel, buttonConfirm,
          textUnbindContent, textUnbindTips, textUnbindTitle);
    }
    // id names the first lookup that failed. If textUnbindTitle is missing, for example, the
    // buttons, content and tips were all found and the message names the title's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
