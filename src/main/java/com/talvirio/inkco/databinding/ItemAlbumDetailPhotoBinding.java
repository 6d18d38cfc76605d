/*
 * Wraps an inflated photo item whose root is a ConstraintLayout, exposing that root and two child
 * image views as typed fields. Both inflate overloads funnel into bind, which resolves the
 * children by ID and builds an instance only once every lookup succeeds, so a returned binding
 * never holds a null view.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.talvirio.inkco.R;

/** A view binding for layout {@code item_album_detail_photo.xml}. */
public final class ItemAlbumDetailPhotoBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ShapeableImageView imagePhoto;

  @NonNull public final ImageView imageSelected;

  private ItemAlbumDetailPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imagePhoto, @NonNull ImageView imageSelected) {
    this.rootView = rootView;
    this.imagePhoto = imagePhoto;
    this.imageSelected = imageSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumDetailPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumDetailPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_album_detail_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumDetailPhotoBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, and the first null result breaks out of this
    // block with id still naming the view that was missing.
    missingId: {
      id = R.id.imagePhoto;
      ShapeableImageView imagePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoto == null) {
        break missingId;
      }

      id = R.id.imageSelected;
      ImageView imageSelected = ViewBindings.findChildViewById(rootView, id);
      if (imageSelected == null) {
        break missingId;
      }

      return new ItemAlbumDetailPhotoBinding((ConstraintLayout) rootView, imagePhoto,
          imageSelected);
    }
    // For example, if imagePhoto is found but imageSelected is not, id holds R.id.imageSelected
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
