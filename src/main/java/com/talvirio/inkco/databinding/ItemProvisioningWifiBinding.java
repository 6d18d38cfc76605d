/*
 * Binds the item_provisioning_wifi layout: a ConstraintLayout root holding two ImageViews, a
 * TextView and a divider view, each reached through a public final field. Every inflate path
 * inflates the layout detached and then hands its root to bind. bind resolves the four children
 * one after another, and it either returns a binding with all four present or throws a
 * NullPointerException that names the first absent id.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvirio.inkco.R;

public final class ItemProvisioningWifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageWifiLock;

  @NonNull
  public final ImageView imageWifiSignal;

  @NonNull
  public final TextView textWifiName;

  /**
   * Typed as plain View, so the layout may use any view class for this id without a
   * ClassCastException at bind time.
   */
  @NonNull
  public final View viewDivider;

  private ItemProvisioningWifiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageWifiLock, @NonNull ImageView imageWifiSignal,
      @NonNull TextView textWifiName, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.imageWifiLock = imageWifiLock;
    this.imageWifiSignal = imageWifiSignal;
    this.textWifiName = textWifiName;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProvisioningWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProvisioningWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView lets the layout read the
    // parent's layout parameters while the binding still wraps the item's own root.
    View root = inflater.inflate(R.layout.item_provisioning_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProvisioningWifiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Example: if imageWifiSignal is missing, id holds R.id.imageWifiSignal when the break runs.
    // textWifiName and viewDivider are never looked up, and the exception reports that one id.
    missingId: {
      id = R.id.imageWifiLock;
      ImageView imageWifiLock = ViewBindings.findChildViewById(rootView, id);
      if (imageWifiLock == null) {
        break missingId;
      }

      id = R.id.imageWifiSignal;
      ImageView imageWifiSignal = ViewBindings.findChildViewById(rootView, id);
      if (imageWifiSignal == null) {
        break missingId;
      }

      id = R.id.textWifiName;
      TextView textWifiName = ViewBindings.findChildViewById(rootView, id);
      if (textWifiName == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new ItemProvisioningWifiBinding((ConstraintLayout) rootView, imageWifiLock,
          imageWifiSignal, textWifiName, viewDivider);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if the id is not known to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
