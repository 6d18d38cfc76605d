/*
 * Wraps R.layout.view_provisioning_settings_done, a ConstraintLayout root with one MaterialButton,
 * one image and two texts, in a typed holder. Both inflate overloads hand their root to bind. bind
 * checks the four ids in order, then either builds the instance through the private constructor or
 * throws a NullPointerException naming the first missing id.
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

import com.google.android.material.button.MaterialButton;
import com.talvirio.inkco.R;

/**
 * Final fields set once, so a held binding keeps pointing at the views found during bind.
 */
public final class ViewProvisioningSettingsDoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonExploringAlbum;

  @NonNull
  public final ImageView imageProvisioning;

  @NonNull
  public final TextView textProvisioningHint;

  @NonNull
  public final TextView textProvisioningTitle;

  private ViewProvisioningSettingsDoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonExploringAlbum, @NonNull ImageView imageProvisioning,
      @NonNull TextView textProvisioningHint, @NonNull TextView textProvisioningTitle) {
    this.rootView = rootView;
    this.buttonExploringAlbum = buttonExploringAlbum;
    this.imageProvisioning = imageProvisioning;
    this.textProvisioningHint = textProvisioningHint;
    this.textProvisioningTitle = textProvisioningTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProvisioningSettingsDoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives the root no parent, so the caller must attach it and no container LayoutParams are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProvisioningSettingsDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is forced off so that the returned view is the layout root and not parent. With
    // attachToParent true, parent must therefore be non-null for the addView below.
    View root = inflater.inflate(R.layout.view_provisioning_settings_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, root has already been added to parent whenever attachToParent was true.
    return bind(root);
  }

  @NonNull
  public static ViewProvisioningSettingsDoneBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // With buttonExploringAlbum missing, the other three ids are never checked, and the message
      // names buttonExploringAlbum.
      id = R.id.buttonExploringAlbum;
      MaterialButton buttonExploringAlbum = ViewBindings.findChildViewById(rootView, id);
      if (buttonExploringAlbum == null) {
        break missingId;
      }

      id = R.id.imageProvisioning;
      ImageView imageProvisioning = ViewBindings.findChildViewById(rootView, id);
      if (imageProvisioning == null) {
        break missingId;
      }

      id = R.id.textProvisioningHint;
      TextView textProvisioningHint = ViewBindings.findChildViewById(rootView, id);
      if (textProvisioningHint == null) {
        break missingId;
      }

      id = R.id.textProvisioningTitle;
      TextView textProvisioningTitle = ViewBindings.findChildViewById(rootView, id);
      if (textProvisioningTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, and this is checked only after all four children were
      // found.
      return new ViewProvisioningSettingsDoneBinding((ConstraintLayout) rootView,
          buttonExploringAlbum, imageProvisioning, textProvisioningHint, textProvisioningTitle);
    }
    // The message carries the full resource name, for example
    // com.talvirio.inkco:id/imageProvisioning.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
