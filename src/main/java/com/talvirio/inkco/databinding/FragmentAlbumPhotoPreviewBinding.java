/*
 * Binds the photo preview layout, R.layout.fragment_album_photo_preview, to seven public typed
 * view fields. inflate builds the tree and passes its root to bind, which looks up each required
 * id and feeds the results to the private constructor. bind can also wrap a root view inflated
 * elsewhere. The root must be a ConstraintLayout and all seven ids must resolve to views under it,
 * or bind throws. After construction the references are final, and getRoot returns the root.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvirio.inkco.R;
import com.talvirio.inkco.component.AspectRatioImageView;

public final class FragmentAlbumPhotoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonPushDevice;

  /**
   * A Guideline is an invisible helper that only positions siblings, but it is a view in the tree,
   * so it is looked up and required like the others.
   */
  @NonNull
  public final Guideline guidelinePreviewBottom;

  /**
   * Typed as the app's AspectRatioImageView. The generic lookup result is cast to that class on
   * assignment, so a view of another type under this id fails with ClassCastException rather than
   * the missing-view message.
   */
  @NonNull
  public final AspectRatioImageView imagePreview;

  @NonNull
  public final FrameLayout layoutFrame;

  @NonNull
  public final FrameLayout layoutPreviewContainer;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final Toolbar toolbar;

  private FragmentAlbumPhotoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonPushDevice, @NonNull Guideline guidelinePreviewBottom,
      @NonNull AspectRatioImageView imagePreview, @NonNull FrameLayout layoutFrame,
      @NonNull FrameLayout layoutPreviewContainer, @NonNull TextView textTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonPushDevice = buttonPushDevice;
    this.guidelinePreviewBottom = guidelinePreviewBottom;
    this.imagePreview = imagePreview;
    this.layoutFrame = layoutFrame;
    this.layoutPreviewContainer = layoutPreviewContainer;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then calls addView by hand. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_album_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumPhotoPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Only the return at the end of this block succeeds, and each break falls through to the
    // exception with id set to the failed lookup.
    missingId: {
      id = R.id.buttonPushDevice;
      MaterialButton buttonPushDevice = ViewBindings.findChildViewById(rootView, id);
      if (buttonPushDevice == null) {
        break missingId;
      }

      id = R.id.guidelinePreviewBottom;
      Guideline guidelinePreviewBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelinePreviewBottom == null) {
        break missingId;
      }

      id = R.id.imagePreview;
      AspectRatioImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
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

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup. A root of the wrong type therefore
      // surfaces as ClassCastException only when all seven ids were found.
      return new FragmentAlbumPhotoPreviewBinding((ConstraintLayout) rootView, buttonPushDevice,
          guidelinePreviewBottom, imagePreview, layoutFrame, layoutPreviewContainer, textTitle,
          toolbar);
    }
    // Converts the failing numeric id to its resource name so the message says which layout entry
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
