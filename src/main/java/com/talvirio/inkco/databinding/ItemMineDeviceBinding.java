/*
 * Binds a device card layout whose root is a FrameLayout to seventeen typed child views: a
 * MaterialButton, two cards, several images including an AspectRatioImageView preview, nested
 * linear and frame containers, and five text labels. inflate builds the tree and defers to bind,
 * which resolves every child by ID in a fixed sequence before the private constructor stores them
 * in final public fields. Because construction happens only after all seventeen lookups succeed,
 * any binding a caller holds has every field non-null; a missing child or wrong root type instead
 * throws during bind.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvirio.inkco.R;
import com.talvirio.inkco.component.AspectRatioImageView;

/** A view binding for layout {@code item_mine_device.xml}. */
public final class ItemMineDeviceBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns the FrameLayout type instead of plain
   * View so callers need no cast.
   */
  @NonNull private final FrameLayout rootView;

  @NonNull public final MaterialButton buttonSendPhoto;

  /**
   * Typed as ImageView rather than a button class, so callers get only ImageView and View methods,
   * such as click listeners, through it.
   */
  @NonNull public final ImageView buttonUnbind;

  @NonNull public final CardView cardDevice;

  @NonNull public final CardView cardDirection;

  @NonNull public final ImageView imageBattery;

  @NonNull public final ImageView imageDirection;

  @NonNull public final ImageView imageEdit;

  /**
   * The layout must declare this ID as an AspectRatioImageView; a plain ImageView here would fail
   * the assignment cast in bind with ClassCastException.
   */
  @NonNull public final AspectRatioImageView imagePreview;

  @NonNull public final LinearLayout layoutBattery;

  @NonNull public final LinearLayout layoutDeviceName;

  /**
   * layoutFrame and layoutPreviewArea share the root's FrameLayout type but are separate
   * descendants found by ID, not aliases of rootView.
   */
  @NonNull public final FrameLayout layoutFrame;

  @NonNull public final FrameLayout layoutPreviewArea;

  @NonNull public final TextView textBattery;

  @NonNull public final TextView textConnectionStatus;

  @NonNull public final TextView textDeviceName;

  @NonNull public final TextView textDeviceSn;

  @NonNull public final TextView textDeviceSpec;

  /**
   * Only assigns; all checking happens in bind, so instances come solely from bind and the inflate
   * overloads that call it.
   */
  private ItemMineDeviceBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton buttonSendPhoto, @NonNull ImageView buttonUnbind,
      @NonNull CardView cardDevice, @NonNull CardView cardDirection,
      @NonNull ImageView imageBattery, @NonNull ImageView imageDirection,
      @NonNull ImageView imageEdit, @NonNull AspectRatioImageView imagePreview,
      @NonNull LinearLayout layoutBattery, @NonNull LinearLayout layoutDeviceName,
      @NonNull FrameLayout layoutFrame, @NonNull FrameLayout layoutPreviewArea,
      @NonNull TextView textBattery, @NonNull TextView textConnectionStatus,
      @NonNull TextView textDeviceName, @NonNull TextView textDeviceSn,
      @NonNull TextView textDeviceSpec) {
    this.rootView = rootView;
    this.buttonSendPhoto = buttonSendPhoto;
    this.buttonUnbind = buttonUnbind;
    this.cardDevice = cardDevice;
    this.cardDirection = cardDirection;
    this.imageBattery = imageBattery;
    this.imageDirection = imageDirection;
    this.imageEdit = imageEdit;
    this.imagePreview = imagePreview;
    this.layoutBattery = layoutBattery;
    this.layoutDeviceName = layoutDeviceName;
    this.layoutFrame = layoutFrame;
    this.layoutPreviewArea = layoutPreviewArea;
    this.textBattery = textBattery;
    this.textConnectionStatus = textConnectionStatus;
    this.textDeviceName = textDeviceName;
    this.textDeviceSn = textDeviceSn;
    this.textDeviceSpec = textDeviceSpec;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater size the root with the parent's layout params while the
    // tree stays detached; addView then attaches it, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_mine_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineDeviceBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets one error path serve all seventeen lookups: each step records its ID
    // in id, and a null result jumps past the constructor call to the code after the block.
    missingId: {
      id = R.id.buttonSendPhoto;
      MaterialButton buttonSendPhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendPhoto == null) {
        break missingId;
      }

      id = R.id.buttonUnbind;
      ImageView buttonUnbind = ViewBindings.findChildViewById(rootView, id);
      if (buttonUnbind == null) {
        break missingId;
      }

      id = R.id.cardDevice;
      CardView cardDevice = ViewBindings.findChildViewById(rootView, id);
      if (cardDevice == null) {
        break missingId;
      }

      id = R.id.cardDirection;
      CardView cardDirection = ViewBindings.findChildViewById(rootView, id);
      if (cardDirection == null) {
        break missingId;
      }

      id = R.id.imageBattery;
      ImageView imageBattery = ViewBindings.findChildViewById(rootView, id);
      if (imageBattery == null) {
        break missingId;
      }

      id = R.id.imageDirection;
      ImageView imageDirection = ViewBindings.findChildViewById(rootView, id);
      if (imageDirection == null) {
        break missingId;
      }

      id = R.id.imageEdit;
      ImageView imageEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageEdit == null) {
        break missingId;
      }

      id = R.id.imagePreview;
      AspectRatioImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.layoutBattery;
      LinearLayout layoutBattery = ViewBindings.findChildViewById(rootView, id);
      if (layoutBattery == null) {
        break missingId;
      }

      id = R.id.layoutDeviceName;
      LinearLayout layoutDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceName == null) {
        break missingId;
      }

      id = R.id.layoutFrame;
      FrameLayout layoutFrame = ViewBindings.findChildViewById(rootView, id);
      if (layoutFrame == null) {
        break missingId;
      }

      id = R.id.layoutPreviewArea;
      FrameLayout layoutPreviewArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreviewArea == null) {
        break missingId;
      }

      // Lookups continue in declaration order; if textBattery and textDeviceSn were both absent,
      // only textBattery would be reported, since the break happens at the first null.
      id = R.id.textBattery;
      TextView textBattery = ViewBindings.findChildViewById(rootView, id);
      if (textBattery == null) {
        break missingId;
      }

      id = R.id.textConnectionStatus;
      TextView textConnectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (textConnectionStatus == null) {
        break missingId;
      }

      id = R.id.textDeviceName;
      TextView textDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceName == null) {
        break missingId;
      }

      id = R.id.textDeviceSn;
      TextView textDeviceSn = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceSn == null) {
        break missingId;
      }

      id = R.id.textDeviceSpec;
      TextView textDeviceSpec = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceSpec == null) {
        break missingId;
      }

      // The root cast runs only after every lookup passes, so a layout with the wrong root type
      // yields ClassCastException here even though all children were found.
      return new ItemMineDeviceBinding((FrameLayout) rootView, buttonSendPhoto, buttonUnbind,
          cardDevice, cardDirection, imageBattery, imageDirection, imageEdit, imagePreview,
          layoutBattery, layoutDeviceName, layoutFrame, layoutPreviewArea, textBattery,
          textConnectionStatus, textDeviceName, textDeviceSn, textDeviceSpec);
    }
    // getResourceName converts the recorded integer ID into its qualified resource name, which the
    // thrown NullPointerException carries as its message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
