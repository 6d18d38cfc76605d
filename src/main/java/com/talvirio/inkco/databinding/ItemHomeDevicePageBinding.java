/*
 * Binds a device page layout with a ConstraintLayout root to nine typed views: an aspect-ratio
 * image inside frame containers, a nested info ConstraintLayout and five text labels. Callers
 * either inflate a fresh tree or pass an existing root to bind; both paths run the same ordered ID
 * lookups, and a binding is built only when all nine are found. Fields are final and public, set
 * once in the private constructor.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvirio.inkco.R;
import com.talvirio.inkco.component.AspectRatioImageView;

/** A view binding for layout {@code item_home_device_page.xml}. */
public final class ItemHomeDevicePageBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * The view at this ID must be an AspectRatioImageView in the layout; any other class fails the
   * implicit cast when bind assigns the lookup result.
   */
  @NonNull public final AspectRatioImageView imageFrame;

  /**
   * Found among the root's descendants by ID, so this is a nested ConstraintLayout and never the
   * same object as rootView.
   */
  @NonNull public final ConstraintLayout layoutDeviceInfo;

  @NonNull public final FrameLayout layoutFrame;

  @NonNull public final FrameLayout layoutPreviewContainer;

  @NonNull public final TextView textBattery;

  @NonNull public final TextView textConnected;

  @NonNull public final TextView textDeviceName;

  @NonNull public final TextView textLastUpdate;

  @NonNull public final TextView textUpdateTime;

  private ItemHomeDevicePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AspectRatioImageView imageFrame, @NonNull ConstraintLayout layoutDeviceInfo,
      @NonNull FrameLayout layoutFrame, @NonNull FrameLayout layoutPreviewContainer,
      @NonNull TextView textBattery, @NonNull TextView textConnected,
      @NonNull TextView textDeviceName, @NonNull TextView textLastUpdate,
      @NonNull TextView textUpdateTime) {
    this.rootView = rootView;
    this.imageFrame = imageFrame;
    this.layoutDeviceInfo = layoutDeviceInfo;
    this.layoutFrame = layoutFrame;
    this.layoutPreviewContainer = layoutPreviewContainer;
    this.textBattery = textBattery;
    this.textConnected = textConnected;
    this.textDeviceName = textDeviceName;
    this.textLastUpdate = textLastUpdate;
    this.textUpdateTime = textUpdateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeDevicePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeDevicePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params during inflation; attaching is a separate addView
    // step, so attachToParent true must come with a non-null parent.
    View root = inflater.inflate(R.layout.item_home_device_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeDevicePageBinding bind(@NonNull View rootView) {
    int id;
    // The nine lookups run in field order; a layout missing several views reports only the first
    // of them, so fixing one missing ID can surface the next on a later run.
    missingId: {
      id = R.id.imageFrame;
      AspectRatioImageView imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      id = R.id.layoutDeviceInfo;
      ConstraintLayout layoutDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceInfo == null) {
        break missingId;
      }

      id = R.id.layoutFrame;
      FrameLayout layoutFrame = ViewBindings.findChildViewById(rootView, id);
      if (layoutFrame == null) {
        break missingId;
      }

      id = R.id.layoutPreviewContainer;
      FrameLayout layoutPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreviewContainer == null) {
        break missingId;
      }

      id = R.id.textBattery;
      TextView textBattery = ViewBindings.findChildViewById(rootView, id);
      if (textBattery == null) {
        break missingId;
      }

      id = R.id.textConnected;
      TextView textConnected = ViewBindings.findChildViewById(rootView, id);
      if (textConnected == null) {
        break missingId;
      }

      id = R.id.textDeviceName;
      TextView textDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceName == null) {
        break missingId;
      }

      id = R.id.textLastUpdate;
      TextView textLastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textLastUpdate == null) {
        break missingId;
      }

      id = R.id.textUpdateTime;
      TextView textUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (textUpdateTime == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all child lookups have already passed.
      return new ItemHomeDevicePageBinding((ConstraintLayout) rootView, imageFrame,
          layoutDeviceInfo, layoutFrame, layoutPreviewContainer, textBattery, textConnected,
          textDeviceName, textLastUpdate, textUpdateTime);
    }
    // Because id is reassigned before every search, when textLastUpdate is the first null result
    // the message names R.id.textLastUpdate even though textUpdateTime was never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
