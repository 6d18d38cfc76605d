/*
 * Binds a device list item whose root is a MaterialCardView, exposing that card under two fields
 * plus three TextView labels. Inflation defers to bind, which casts the root first and then
 * resolves the labels in order, building the binding only when all three exist.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.talvirio.inkco.R;

/** A view binding for layout {@code item_photo_publish_device.xml}. */
public final class ItemPhotoPublishDeviceBinding implements ViewBinding {
  @NonNull private final MaterialCardView rootView;

  /**
   * The root card itself, assigned in bind without a lookup, so cardDevice and rootView refer to
   * the same object.
   */
  @NonNull public final MaterialCardView cardDevice;

  @NonNull public final TextView textDeviceName;

  @NonNull public final TextView textOnlineState;

  @NonNull public final TextView textResolution;

  private ItemPhotoPublishDeviceBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardDevice, @NonNull TextView textDeviceName,
      @NonNull TextView textOnlineState, @NonNull TextView textResolution) {
    this.rootView = rootView;
    this.cardDevice = cardDevice;
    this.textDeviceName = textDeviceName;
    this.textOnlineState = textOnlineState;
    this.textResolution = textResolution;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoPublishDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoPublishDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to produce matching layout params; addView attaches on
    // request afterwards, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_photo_publish_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoPublishDeviceBinding bind(@NonNull View rootView) {
    MaterialCardView cardDevice = (MaterialCardView) rootView;

    int id;
    // Example: if textDeviceName is present but textOnlineState is absent, the break leaves id at
    // R.id.textOnlineState, textResolution is never searched, and the message names
    // textOnlineState.
    missingId: {
      id = R.id.textDeviceName;
      TextView textDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceName == null) {
        break missingId;
      }

      id = R.id.textOnlineState;
      TextView textOnlineState = ViewBindings.findChildViewById(rootView, id);
      if (textOnlineState == null) {
        break missingId;
      }

      id = R.id.textResolution;
      TextView textResolution = ViewBindings.findChildViewById(rootView, id);
      if (textResolution == null) {
        break missingId;
      }

      return new ItemPhotoPublishDeviceBinding((MaterialCardView) rootView, cardDevice,
          textDeviceName, textOnlineState, textResolution);
    }
    // The resource name derived from the last ID tried identifies the missing view in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
