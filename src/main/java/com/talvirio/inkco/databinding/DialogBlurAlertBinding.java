/*
 * Binds the blur-alert dialog layout, rooted in a FrameLayout, to fields for its negative and
 * positive buttons, title icon, message and title. Both inflate overloads delegate to bind. bind
 * resolves each child by ID in a fixed order and throws at the first one absent, so a constructed
 * binding carries only non-null views.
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

import com.google.android.material.button.MaterialButton;
import com.talvirio.inkco.R;

public final class DialogBlurAlertBinding implements ViewBinding {
  /**
   * getRoot returns this field, which is the root passed to bind narrowed to FrameLayout.
   */
  private final FrameLayout rootView;

  public final MaterialButton buttonNegative;

  public final MaterialButton buttonPositive;

  public final ImageView imageTitleIcon;

  public final TextView textMessage;

  public final TextView textTitle;

  private DialogBlurAlertBinding(FrameLayout rootView,
      MaterialButton buttonNegative, MaterialButton buttonPositive,
      ImageView imageTitleIcon, TextView textMessage,
      TextView textTitle) {
    this.rootView = rootView;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.imageTitleIcon = imageTitleIcon;
    this.textMessage = textMessage;
    this.textTitle = textTitle;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DialogBlurAlertBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent. Container-dependent layout_ attributes on the root therefore go
    // unresolved.
    return inflate(inflater, null, false);
  }

  public static DialogBlurAlertBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The third argument to inflate is false even when attaching, because the addView call below
    // does the attaching. A null parent with attachToParent set fails at addView.
    View root = inflater.inflate(R.layout.dialog_blur_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogBlurAlertBinding bind(View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.buttonNegative;
      MaterialButton buttonNegative = ViewBindings.findChildViewById(rootView, id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.buttonPositive;
      MaterialButton buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      // The icon is as required as the text views, so a layout variant lacking imageTitleIcon
      // fails to bind instead of giving a null field.
      id = R.id.imageTitleIcon;
      ImageView imageTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageTitleIcon == null) {
        break missingId;
      }

      id = R.id.textMessage;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout; a different root class throws
      // ClassCastException.
      return new DialogBlurAlertBinding((FrameLayout) rootView, buttonNegative, buttonPositive,
          imageTitleIcon, textMessage, textTitle);
    }
    // The lookups run in order, so id names the first failure. If textMessage is missing, for
    // example, both buttons and the icon resolved and the message reports textMessage's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
