/*
 * Turns the dialog_photo_select layout into a holder of its three text buttons. inflate places the
 * inflated root as asked and then defers to bind, which resolves each button by id in field order
 * and either returns a complete holder or throws naming the first id it could not find. Callers
 * get views only through these fields and getRoot.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvirio.inkco.R;

/**
 * Holds the views of dialog_photo_select.
 */
public final class DialogPhotoSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonAlbum;

  @NonNull
  public final TextView buttonCamera;

  @NonNull
  public final TextView buttonCancel;

  /**
   * The constructor is private, so instances come only from bind, after every view has been found.
   */
  private DialogPhotoSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonAlbum,
      @NonNull TextView buttonCamera, @NonNull TextView buttonCancel) {
    this.rootView = rootView;
    this.buttonAlbum = buttonAlbum;
    this.buttonCamera = buttonCamera;
    this.buttonCancel = buttonCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays unattached, and the caller must place it, for example as a
    // dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToParent true with a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.dialog_photo_select, parent, false);
    // A parent is needed only here; without one, the inflated root is returned detached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.buttonAlbum;
      // The lookup searches the root's descendants, not the root itself; a view with this id but
      // of another class fails the implicit TextView cast.
      TextView buttonAlbum = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlbum == null) {
        break missingId;
      }

      id = R.id.buttonCamera;
      TextView buttonCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonCamera == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      return new DialogPhotoSelectBinding((LinearLayout) rootView, buttonAlbum, buttonCamera,
          buttonCancel);
    }
    // For example, if buttonAlbum and buttonCamera are found but buttonCancel is missing, id is
    // R.id.buttonCancel here, and getResourceName yields a package:id/buttonCancel name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
