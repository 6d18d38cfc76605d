/*
 * Binds a card-based list item to typed fields for a connect control, an icon, a circular progress
 * indicator and a name label. inflate creates the view tree and hands its root to bind, which
 * looks up each child by ID in a fixed order and fails on the first one absent. The root must be a
 * MaterialCardView, or the cast in bind throws ClassCastException.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.talvirio.inkco.R;

/** A view binding for layout {@code item_ble_device.xml}. */
public final class ItemBleDeviceBinding implements ViewBinding {
  @NonNull private final MaterialCardView rootView;

  @NonNull public final TextView buttonConnect;

  @NonNull public final ImageView imageDeviceIcon;

  @NonNull public final CircularProgressIndicator progressConnect;

  @NonNull public final TextView textDeviceName;

  private ItemBleDeviceBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView buttonConnect, @NonNull ImageView imageDeviceIcon,
      @NonNull CircularProgressIndicator progressConnect, @NonNull TextView textDeviceName) {
    this.rootView = rootView;
    this.buttonConnect = buttonConnect;
    this.imageDeviceIcon = imageDeviceIcon;
    this.progressConnect = progressConnect;
    this.textDeviceName = textDeviceName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBleDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBleDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root correct layout params; addView
    // then attaches it only on request, and attachToParent true with a null parent would fail
    // there.
    View root = inflater.inflate(R.layout.item_ble_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBleDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Example: if buttonConnect and imageDeviceIcon resolve but progressConnect does not, the
    // break leaves id equal to R.id.progressConnect and textDeviceName is never searched.
    missingId: {
      id = R.id.buttonConnect;
      TextView buttonConnect = ViewBindings.findChildViewById(rootView, id);
      if (buttonConnect == null) {
        break missingId;
      }

      id = R.id.imageDeviceIcon;
      ImageView imageDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageDeviceIcon == null) {
        break missingId;
      }

      id = R.id.progressConnect;
      CircularProgressIndicator progressConnect = ViewBindings.findChildViewById(rootView, id);
      if (progressConnect == null) {
        break missingId;
      }

      id = R.id.textDeviceName;
      TextView textDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceName == null) {
        break missingId;
      }

      return new ItemBleDeviceBinding((MaterialCardView) rootView, buttonConnect, imageDeviceIcon,
          progressConnect, textDeviceName);
    }
    // getResourceName turns the integer ID left in id into its qualified resource name for the
    // message, so the error points at the exact view absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
