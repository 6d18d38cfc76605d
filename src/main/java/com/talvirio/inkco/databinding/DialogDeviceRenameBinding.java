/*
 * Binds the device-rename dialog layout, rooted in a FrameLayout, to its cancel and confirm
 * buttons, name input and rename label. Both inflate overloads end in bind. bind checks each child
 * by ID in declaration order and throws at the first one absent, so a binding object never exposes
 * a null view.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvirio.inkco.R;

public final class DialogDeviceRenameBinding implements ViewBinding {
  /**
   * getRoot returns this field, which is the root view passed to bind, narrowed to FrameLayout.
   */
  private final FrameLayout rootView;

  public final MaterialButton buttonCancel;

  public final MaterialButton buttonConfirm;

  public final EditText editName;

  public final TextView textRename;

  private DialogDeviceRenameBinding(FrameLayout rootView,
      MaterialButton buttonCancel, MaterialButton buttonConfirm,
      EditText editName, TextView textRename) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.editName = editName;
    this.textRename = textRename;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DialogDeviceRenameBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root's layout_ parameters have nothing to be measured against.
    return inflate(inflater, null, false);
  }

  public static DialogDeviceRenameBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached in every case and then added manually when asked. A null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_device_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogDeviceRenameBinding bind(View rootView) {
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

      id = R.id.editName;
      // findChildViewById casts to the declared type on assignment, so a view with this ID that is
      // not an EditText throws ClassCastException instead of reporting a missing view.
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.textRename;
      TextView textRename = ViewBindings.findChildViewById(rootView, id);
      if (textRename == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed; any other root class throws
      // ClassCastException.
      return new DialogDeviceRenameBinding((FrameLayout) rootView, buttonCancel, buttonConfirm,
          editName, textRename);
    }
    // id holds the failing ID. If textRename is missing, for example, the three earlier lookups
    // succeeded and the message names textRename's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
