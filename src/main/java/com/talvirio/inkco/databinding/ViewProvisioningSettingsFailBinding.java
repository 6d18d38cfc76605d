/*
 * Binds R.layout.view_provisioning_settings_fail to final typed fields. Its tree is a
 * ConstraintLayout holding a reconnect button, a check card, six images, nine texts and five plain
 * View lines. Callers reach bind directly with an existing root, or through inflate, which
 * inflates, optionally adds the root to a parent, and then calls bind. bind resolves all 22 ids in
 * field order and only then calls the private constructor, so an instance exists only when every
 * view was found. Otherwise it throws a NullPointerException carrying the first missing id's
 * resource name.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvirio.inkco.R;

/**
 * Each field is assigned once in the constructor, and the binding never re-queries the tree.
 */
public final class ViewProvisioningSettingsFailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonReconnectNetwork;

  @NonNull
  public final CardView cardCheck;

  /**
   * Battery, Ble, Device, Wifi and WifiBand each pair an imageProvisioning view with a
   * textProvisioning view. imageProvisioning, textProvisioningFail and textProvisioningHint have
   * no partner.
   */
  @NonNull
  public final ImageView imageProvisioning;

  @NonNull
  public final ImageView imageProvisioningBattery;

  @NonNull
  public final ImageView imageProvisioningBle;

  @NonNull
  public final ImageView imageProvisioningDevice;

  @NonNull
  public final ImageView imageProvisioningWifi;

  @NonNull
  public final ImageView imageProvisioningWifiBand;

  @NonNull
  public final TextView textCheck;

  @NonNull
  public final TextView textFailHint;

  @NonNull
  public final TextView textProvisioningBattery;

  @NonNull
  public final TextView textProvisioningBle;

  @NonNull
  public final TextView textProvisioningDevice;

  @NonNull
  public final TextView textProvisioningFail;

  @NonNull
  public final TextView textProvisioningHint;

  @NonNull
  public final TextView textProvisioningWifi;

  @NonNull
  public final TextView textProvisioningWifiBand;

  /**
   * Typed as plain View, so any widget class carrying this id satisfies the lookup. The same holds
   * for the other four line fields.
   */
  @NonNull
  public final View viewBatteryLine;

  @NonNull
  public final View viewCheckLine;

  @NonNull
  public final View viewDeviceLine;

  @NonNull
  public final View viewWifiBandLine;

  @NonNull
  public final View viewWifiLine;

  /**
   * Only bind calls this, passing arguments in lookup order. Six ImageView and nine TextView
   * parameters share types, so a reordering would compile and swap views silently.
   */
  private ViewProvisioningSettingsFailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonReconnectNetwork, @NonNull CardView cardCheck,
      @NonNull ImageView imageProvisioning, @NonNull ImageView imageProvisioningBattery,
      @NonNull ImageView imageProvisioningBle, @NonNull ImageView imageProvisioningDevice,
      @NonNull ImageView imageProvisioningWifi, @NonNull ImageView imageProvisioningWifiBand,
      @NonNull TextView textCheck, @NonNull TextView textFailHint,
      @NonNull TextView textProvisioningBattery, @NonNull TextView textProvisioningBle,
      @NonNull TextView textProvisioningDevice, @NonNull TextView textProvisioningFail,
      @NonNull TextView textProvisioningHint, @NonNull TextView textProvisioningWifi,
      @NonNull TextView textProvisioningWifiBand, @NonNull View viewBatteryLine,
      @NonNull View viewCheckLine, @NonNull View viewDeviceLine, @NonNull View viewWifiBandLine,
      @NonNull View viewWifiLine) {
    // No checks here; non-null values are guaranteed only by bind's lookups.
    this.rootView = rootView;
    this.buttonReconnectNetwork = buttonReconnectNetwork;
    this.cardCheck = cardCheck;
    this.imageProvisioning = imageProvisioning;
    this.imageProvisioningBattery = imageProvisioningBattery;
    this.imageProvisioningBle = imageProvisioningBle;
    this.imageProvisioningDevice = imageProvisioningDevice;
    this.imageProvisioningWifi = imageProvisioningWifi;
    this.imageProvisioningWifiBand = imageProvisioningWifiBand;
    this.textCheck = textCheck;
    this.textFailHint = textFailHint;
    this.textProvisioningBattery = textProvisioningBattery;
    this.textProvisioningBle = textProvisioningBle;
    this.textProvisioningDevice = textProvisioningDevice;
    this.textProvisioningFail = textProvisioningFail;
    this.textProvisioningHint = textProvisioningHint;
    this.textProvisioningWifi = textProvisioningWifi;
    this.textProvisioningWifiBand = textProvisioningWifiBand;
    this.viewBatteryLine = viewBatteryLine;
    this.viewCheckLine = viewCheckLine;
    this.viewDeviceLine = viewDeviceLine;
    this.viewWifiBandLine = viewWifiBandLine;
    this.viewWifiLine = viewWifiLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the object bind received, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ViewProvisioningSettingsFailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout attributes produce no container
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProvisioningSettingsFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for LayoutParams only. Attaching stays false so that the returned view
    // is the layout root that bind needs.
    View root = inflater.inflate(R.layout.view_provisioning_settings_fail, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add, so a missing view throws while root is already a child of parent.
    return bind(root);
  }

  @NonNull
  public static ViewProvisioningSettingsFailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // A failed lookup leaves the block with id at the failed id and skips the constructor call.
    missingId: {
      // If both cardCheck and viewWifiLine were missing, the walk would stop at cardCheck, the
      // second lookup, and viewWifiLine would never be reached.
      id = R.id.buttonReconnectNetwork;
      MaterialButton buttonReconnectNetwork = ViewBindings.findChildViewById(rootView, id);
      if (buttonReconnectNetwork == null) {
        break missingId;
      }

      id = R.id.cardCheck;
      CardView cardCheck = ViewBindings.findChildViewById(rootView, id);
      if (cardCheck == null) {
        break missingId;
      }

      id = R.id.imageProvisioning;
      ImageView imageProvisioning = ViewBindings.findChildViewById(rootView, id);
      if (imageProvisioning == null) {
        break missingId;
      }

      id = R.id.imageProvisioningBattery;
      ImageView imageProvisioningBattery = ViewBindings.findChildViewById(rootView, id);
      if (imageProvisioningBattery == null) {
        break missingId;
      }

      id = R.id.imageProvisioningBle;
      ImageView imageProvisioningBle = ViewBindings.findChildViewById(rootView, id);
      if (imageProvisioningBle == null) {
        break missingId;
      }

      id = R.id.imageProvisioningDevice;
      ImageView imageProvisioningDevice = ViewBindings.findChildViewById(rootView, id);
      if (imageProvisioningDevice == null) {
        break missingId;
      }

      id = R.id.imageProvisioningWifi;
      ImageView imageProvisioningWifi = ViewBindings.findChildViewById(rootView, id);
      if (imageProvisioningWifi == null) {
        break missingId;
      }

      id = R.id.imageProvisioningWifiBand;
      ImageView imageProvisioningWifiBand = ViewBindings.findChildViewById(rootView, id);
      if (imageProvisioningWifiBand == null) {
        break missingId;
      }

      id = R.id.textCheck;
      TextView textCheck = ViewBindings.findChildViewById(rootView, id);
      if (textCheck == null) {
        break missingId;
      }

      id = R.id.textFailHint;
      TextView textFailHint = ViewBindings.findChildViewById(rootView, id);
      if (textFailHint == null) {
        break missingId;
      }

      id = R.id.textProvisioningBattery;
      TextView textProvisioningBattery = ViewBindings.findChildViewById(rootView, id);
      if (textProvisioningBattery == null) {
        break missingId;
      }

      id = R.id.textProvisioningBle;
      TextView textProvisioningBle = ViewBindings.findChildViewById(rootView, id);
      if (textProvisioningBle == null) {
        break missingId;
      }

      id = R.id.textProvisioningDevice;
      TextView textProvisioningDevice = ViewBindings.findChildViewById(rootView, id);
      if (textProvisioningDevice == null) {
        break missingId;
      }

      id = R.id.textProvisioningFail;
      TextView textProvisioningFail = ViewBindings.findChildViewById(rootView, id);
      if (textProvisioningFail == null) {
        break missingId;
      }

      id = R.id.textProvisioningHint;
      TextView textProvisioningHint = ViewBindings.findChildViewById(rootView, id);
      if (textProvisioningHint == null) {
        break missingId;
      }

      id = R.id.textProvisioningWifi;
      TextView textProvisioningWifi = ViewBindings.findChildViewById(rootView, id);
      if (textProvisioningWifi == null) {
        break missingId;
      }

      id = R.id.textProvisioningWifiBand;
      TextView textProvisioningWifiBand = ViewBindings.findChildViewById(rootView, id);
      if (textProvisioningWifiBand == null) {
        break missingId;
      }

      id = R.id.viewBatteryLine;
      // A View-typed lookup cannot fail its cast, so only absence stops it. For typed lookups such
      // as cardCheck, a view of another class throws ClassCastException at the assignment instead.
      View viewBatteryLine = ViewBindings.findChildViewById(rootView, id);
      if (viewBatteryLine == null) {
        break missingId;
      }

      id = R.id.viewCheckLine;
      View viewCheckLine = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckLine == null) {
        break missingId;
      }

      id = R.id.viewDeviceLine;
      View viewDeviceLine = ViewBindings.findChildViewById(rootView, id);
      if (viewDeviceLine == null) {
        break missingId;
      }

      id = R.id.viewWifiBandLine;
      View viewWifiBandLine = ViewBindings.findChildViewById(rootView, id);
      if (viewWifiBandLine == null) {
        break missingId;
      }

      id = R.id.viewWifiLine;
      View viewWifiLine = ViewBindings.findChildViewById(rootView, id);
      if (viewWifiLine == null) {
        break missingId;
      }

      // The root is cast only after all 22 lookups succeed, so a non-ConstraintLayout root throws
      // ClassCastException here rather than the missing-id exception.
      return new ViewProvisioningSettingsFailBinding((ConstraintLayout) rootView,
          buttonReconnectNetwork, cardCheck, imageProvisioning, imageProvisioningBattery,
          imageProvisioningBle, imageProvisioningDevice, imageProvisioningWifi,
          imageProvisioningWifiBand, textCheck, textFailHint, textProvisioningBattery,
          textProvisioningBle, textProvisioningDevice, textProvisioningFail, textProvisioningHint,
          textProvisioningWifi, textProvisioningWifiBand, viewBatteryLine, viewCheckLine,
          viewDeviceLine, viewWifiBandLine, viewWifiLine);
    }
    // Lookups after the failed one never ran, so restoring this id may expose another missing one.
    // The message gives the full name, for example com.talvirio.inkco:id/viewWifiLine.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName runs only on this failure path, so a successful bind resolves no resource
    // names.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
