/*
 * Turns the dialog_photo_device_select layout into a typed holder of its close button and device
 * list. Both inflate overloads inflate without attaching, add the root to a parent only on
 * request, then pass the root to bind. bind looks up each child by id and either builds the holder
 * or throws. Because the constructor is private, every returned holder has all its fields
 * non-null.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvirio.inkco.R;

/**
 * Holds the views of dialog_photo_device_select.
 */
public final class DialogPhotoDeviceSelectBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it as a LinearLayout rather than the
   * plain View that ViewBinding declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonClose;

  @NonNull
  public final RecyclerView recyclerDevices;

  private DialogPhotoDeviceSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonClose, @NonNull RecyclerView recyclerDevices) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.recyclerDevices = recyclerDevices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotoDeviceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToParent true with a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.dialog_photo_device_select, parent, false);
    // The layout is inflated unattached and added here, so root is the layout's own root: an
    // attached inflate returns the parent instead, and bind would then search the wrong view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoDeviceSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.buttonClose;
      ImageView buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.recyclerDevices;
      RecyclerView recyclerDevices = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDevices == null) {
        break missingId;
      }

      // The root cast runs only after both lookups succeed, so a root that is not a LinearLayout
      // fails with ClassCastException, not the missing-view error.
      return new DialogPhotoDeviceSelectBinding((LinearLayout) rootView, buttonClose,
          recyclerDevices);
    }
    // For example, if buttonClose is found but recyclerDevices is not, id still holds
    // R.id.recyclerDevices, and the message ends in id/recyclerDevices.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
