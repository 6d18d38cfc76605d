/*
 * Binds the view_album_cover layout, whose FrameLayout root holds eight required descendants:
 * plain ImageViews, three ShapeableImageViews, a plain View and an inner FrameLayout. Each
 * descendant is exposed as a public final field, and the root is exposed through getRoot.
 * Inflating always ends in bind, which runs eight id lookups in the order the fields are declared.
 * bind hands every found view to the private constructor, or throws on the first miss, so callers
 * can use any field without a null check. Because the fields are final, a binding stays tied to
 * one inflated tree and must be rebuilt for a new one.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.talvirio.inkco.R;

/** 
 *  专辑封面视图
 */
public final class ViewAlbumCoverBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageGlassBlur;

  @NonNull
  public final ImageView imagePhotoComposite;

  @NonNull
  public final ShapeableImageView imagePhotoLeft;

  @NonNull
  public final ShapeableImageView imagePhotoMain;

  @NonNull
  public final ShapeableImageView imagePhotoMiddle;

  /**
   * Typed as plain View, so the layout may use any view class for this id. Code that needs
   * ImageView methods on it would have to cast it.
   */
  @NonNull
  public final View imageTrayBack;

  @NonNull
  public final ImageView imageTrayFront;

  /**
   * Typed as FrameLayout, so bind's lookup of this id assigns the found view to a FrameLayout
   * variable; a view of another class under this id ends in a ClassCastException rather than the
   * missing-view exception.
   */
  @NonNull
  public final FrameLayout photoContent;

  private ViewAlbumCoverBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageGlassBlur,
      @NonNull ImageView imagePhotoComposite, @NonNull ShapeableImageView imagePhotoLeft,
      @NonNull ShapeableImageView imagePhotoMain, @NonNull ShapeableImageView imagePhotoMiddle,
      @NonNull View imageTrayBack, @NonNull ImageView imageTrayFront,
      @NonNull FrameLayout photoContent) {
    this.rootView = rootView;
    this.imageGlassBlur = imageGlassBlur;
    this.imagePhotoComposite = imagePhotoComposite;
    this.imagePhotoLeft = imagePhotoLeft;
    this.imagePhotoMain = imagePhotoMain;
    this.imagePhotoMiddle = imagePhotoMiddle;
    this.imageTrayBack = imageTrayBack;
    this.imageTrayFront = imageTrayFront;
    this.photoContent = photoContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlbumCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAlbumCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout parameters without the root being attached; attaching waits for
    // the check below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_album_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAlbumCoverBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // ViewBindings.findChildViewById searches the views beneath rootView and not rootView itself.
    // The eight lookups run in declaration order, and each one can end the block early with id
    // naming the view that failed.
    missingId: {
      id = R.id.imageGlassBlur;
      ImageView imageGlassBlur = ViewBindings.findChildViewById(rootView, id);
      if (imageGlassBlur == null) {
        break missingId;
      }

      id = R.id.imagePhotoComposite;
      ImageView imagePhotoComposite = ViewBindings.findChildViewById(rootView, id);
      if (imagePhotoComposite == null) {
        break missingId;
      }

      id = R.id.imagePhotoLeft;
      ShapeableImageView imagePhotoLeft = ViewBindings.findChildViewById(rootView, id);
      if (imagePhotoLeft == null) {
        break missingId;
      }

      id = R.id.imagePhotoMain;
      ShapeableImageView imagePhotoMain = ViewBindings.findChildViewById(rootView, id);
      if (imagePhotoMain == null) {
        break missingId;
      }

      id = R.id.imagePhotoMiddle;
      ShapeableImageView imagePhotoMiddle = ViewBindings.findChildViewById(rootView, id);
      if (imagePhotoMiddle == null) {
        break missingId;
      }

      id = R.id.imageTrayBack;
      View imageTrayBack = ViewBindings.findChildViewById(rootView, id);
      if (imageTrayBack == null) {
        break missingId;
      }

      id = R.id.imageTrayFront;
      ImageView imageTrayFront = ViewBindings.findChildViewById(rootView, id);
      if (imageTrayFront == null) {
        break missingId;
      }

      // If only this last view is missing, seven lookups succeed first, then id is
      // R.id.photoContent when the break runs, so the message names photoContent.
      id = R.id.photoContent;
      FrameLayout photoContent = ViewBindings.findChildViewById(rootView, id);
      if (photoContent == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout; another root type throws
      // ClassCastException after every child has been found.
      return new ViewAlbumCoverBinding((FrameLayout) rootView, imageGlassBlur, imagePhotoComposite,
          imagePhotoLeft, imagePhotoMain, imagePhotoMiddle, imageTrayBack, imageTrayFront,
          photoContent);
    }
    // Runs only after a break, with id still holding the failed lookup. getResourceName can itself
    // throw Resources.NotFoundException for an id unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
