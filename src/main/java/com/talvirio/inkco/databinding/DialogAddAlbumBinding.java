/*
 * Binds the add-album dialog layout, whose root is a FrameLayout, to typed fields for its cancel
 * and confirm buttons, name input and label. Both inflate overloads end in bind, which looks up
 * each child by ID and throws if one is absent. Because the private constructor is reached only
 * after every lookup succeeds, a binding object never holds a null view.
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

public final class DialogAddAlbumBinding implements ViewBinding {
  /**
   * getRoot returns this field, which is the view given to bind cast to FrameLayout.
   */
  private final FrameLayout rootView;

  public final MaterialButton buttonCancel;

  public final MaterialButton buttonConfirm;

  public final EditText editName;

  public final TextView textAddAlbum;

  private DialogAddAlbumBinding(FrameLayout rootView,
      MaterialButton buttonCancel, MaterialButton buttonConfirm,
      EditText editName, TextView textAddAlbum) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.editName = editName;
    this.textAddAlbum = textAddAlbum;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DialogAddAlbumBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no container to resolve
    // against.
    return inflate(inflater, null, false);
  }

  public static DialogAddAlbumBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added by hand below, so the binding is the same
    // either way. parent must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.dialog_add_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogAddAlbumBinding bind(View rootView) {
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
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.textAddAlbum;
      TextView textAddAlbum = ViewBindings.findChildViewById(rootView, id);
      if (textAddAlbum == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new DialogAddAlbumBinding((FrameLayout) rootView, buttonCancel, buttonConfirm,
          editName, textAddAlbum);
    }
    // id still holds the last ID tried. If editName is absent, for example, both buttons were
    // found and the message names editName's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
