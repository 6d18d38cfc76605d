/*
 * Binds the view_home_device layout to typed fields. inflate builds the tree and bind finds eleven
 * required child views below a ConstraintLayout root. The private constructor stores them in
 * fields set once. bind can be used alone on a tree inflated elsewhere. A missing child ends
 * binding with a NullPointerException rather than a partly filled binding.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.imageview.ShapeableImageView;
import com.talvirio.inkco.R;

/**
 * Instances exist only through bind, so all eleven views and the root belong to one tree.
 */
public final class ViewHomeDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imagePhoto;

  /**
   * imagePhoto1 to imagePhoto5 are typed ShapeableImageView while imagePhoto is a plain ImageView.
   * Each ID is looked up with its own type, and a mismatch throws ClassCastException in bind.
   */
  @NonNull
  public final ShapeableImageView imagePhoto1;

  @NonNull
  public final ShapeableImageView imagePhoto2;

  @NonNull
  public final ShapeableImageView imagePhoto3;

  @NonNull
  public final ShapeableImageView imagePhoto4;

  @NonNull
  public final ShapeableImageView imagePhoto5;

  @NonNull
  public final ConstraintLayout layoutChangePhoto;

  @NonNull
  public final ViewPager2 pagerDevice;

  @NonNull
  public final TextView textChangePhoto;

  @NonNull
  public final TextView textPhotoHint;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Assigns the arguments unchanged; their order must match the constructor call in bind.
   */
  private ViewHomeDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imagePhoto,
      @NonNull ShapeableImageView imagePhoto1, @NonNull ShapeableImageView imagePhoto2,
      @NonNull ShapeableImageView imagePhoto3, @NonNull ShapeableImageView imagePhoto4,
      @NonNull ShapeableImageView imagePhoto5, @NonNull ConstraintLayout layoutChangePhoto,
      @NonNull ViewPager2 pagerDevice, @NonNull TextView textChangePhoto,
      @NonNull TextView textPhotoHint, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imagePhoto = imagePhoto;
    this.imagePhoto1 = imagePhoto1;
    this.imagePhoto2 = imagePhoto2;
    this.imagePhoto3 = imagePhoto3;
    this.imagePhoto4 = imagePhoto4;
    this.imagePhoto5 = imagePhoto5;
    this.layoutChangePhoto = layoutChangePhoto;
    this.pagerDevice = pagerDevice;
    this.textChangePhoto = textChangePhoto;
    this.textPhotoHint = textPhotoHint;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root is not attached and its top-level layout params are dropped, so
   * the caller adds it and sets params.
   */
  @NonNull
  public static ViewHomeDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root that bind
    // casts, since true would return parent instead.
    View root = inflater.inflate(R.layout.view_home_device, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeDeviceBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    // Every lookup first sets id, so a break leaves the ID of the absent view ready for the
    // message below.
    missingId: {
      id = R.id.imagePhoto;
      ImageView imagePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoto == null) {
        break missingId;
      }

      id = R.id.imagePhoto1;
      ShapeableImageView imagePhoto1 = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoto1 == null) {
        break missingId;
      }

      id = R.id.imagePhoto2;
      ShapeableImageView imagePhoto2 = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoto2 == null) {
        break missingId;
      }

      id = R.id.imagePhoto3;
      ShapeableImageView imagePhoto3 = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoto3 == null) {
        break missingId;
      }

      id = R.id.imagePhoto4;
      ShapeableImageView imagePhoto4 = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoto4 == null) {
        break missingId;
      }

      id = R.id.imagePhoto5;
      ShapeableImageView imagePhoto5 = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoto5 == null) {
        break missingId;
      }

      id = R.id.layoutChangePhoto;
      ConstraintLayout layoutChangePhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutChangePhoto == null) {
        break missingId;
      }

      id = R.id.pagerDevice;
      ViewPager2 pagerDevice = ViewBindings.findChildViewById(rootView, id);
      if (pagerDevice == null) {
        break missingId;
      }

      id = R.id.textChangePhoto;
      TextView textChangePhoto = ViewBindings.findChildViewById(rootView, id);
      if (textChangePhoto == null) {
        break missingId;
      }

      id = R.id.textPhotoHint;
      TextView textPhotoHint = ViewBindings.findChildViewById(rootView, id);
      if (textPhotoHint == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eleven views are found; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ViewHomeDeviceBinding((ConstraintLayout) rootView, imagePhoto, imagePhoto1,
          imagePhoto2, imagePhoto3, imagePhoto4, imagePhoto5, layoutChangePhoto, pagerDevice,
          textChangePhoto, textPhotoHint, toolbar);
    }
    // The exception names the full resource, e.g. com.talvirio.inkco:id/pagerDevice, and no
    // partial binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
