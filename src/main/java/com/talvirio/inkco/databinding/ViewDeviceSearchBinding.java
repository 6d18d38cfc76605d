/*
 * Binds the view_device_search layout, holding a ConstraintLayout root and four required
 * descendants: a BluetoothRippleView, a MaterialButton, a RecyclerView and a TextView. The inflate
 * overloads inflate the layout without attaching it, attach it on request, and pass the root to
 * bind. bind looks the four children up by id in field order and returns a binding only when all
 * are found. Otherwise it throws a NullPointerException naming the first id it could not resolve.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvirio.inkco.R;
import com.talvirio.inkco.component.BluetoothRippleView;

/** 
 * 设备搜索内容
 */
public final class ViewDeviceSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared with the app's own view class, so the view found under this id must be a
   * BluetoothRippleView, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final BluetoothRippleView bluetoothRippleView;

  @NonNull
  public final MaterialButton buttonScanAdd;

  @NonNull
  public final RecyclerView recyclerDevices;

  @NonNull
  public final TextView textFindDescription;

  private ViewDeviceSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull BluetoothRippleView bluetoothRippleView, @NonNull MaterialButton buttonScanAdd,
      @NonNull RecyclerView recyclerDevices, @NonNull TextView textFindDescription) {
    this.rootView = rootView;
    this.bluetoothRippleView = bluetoothRippleView;
    this.buttonScanAdd = buttonScanAdd;
    this.recyclerDevices = recyclerDevices;
    this.textFindDescription = textFindDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeviceSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeviceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards keeps the bound root separate from the
    // parent. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_device_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeviceSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Example: if recyclerDevices is absent, id becomes R.id.recyclerDevices, the block exits
    // before textFindDescription is searched, and the exception names recyclerDevices.
    missingId: {
      id = R.id.bluetoothRippleView;
      BluetoothRippleView bluetoothRippleView = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothRippleView == null) {
        break missingId;
      }

      id = R.id.buttonScanAdd;
      MaterialButton buttonScanAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonScanAdd == null) {
        break missingId;
      }

      id = R.id.recyclerDevices;
      RecyclerView recyclerDevices = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDevices == null) {
        break missingId;
      }

      id = R.id.textFindDescription;
      TextView textFindDescription = ViewBindings.findChildViewById(rootView, id);
      if (textFindDescription == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root element; any other root type throws
      // ClassCastException here.
      return new ViewDeviceSearchBinding((ConstraintLayout) rootView, bluetoothRippleView,
          buttonScanAdd, recyclerDevices, textFindDescription);
    }
    // id here is always the lookup that returned null, since every exit from the labeled block
    // comes from a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
