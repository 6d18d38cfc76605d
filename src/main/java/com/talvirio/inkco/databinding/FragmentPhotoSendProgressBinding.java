/*
 * Binds the fragment_photo_send_progress layout to typed fields: eight plain child views plus
 * three nested bindings for the failed, sending and success sub-layouts. inflate always hands the
 * inflated root to bind. bind resolves views by ID in declaration order, wraps each sub-layout's
 * view in its own binding type, and calls the private constructor only when every lookup has
 * succeeded. On the first missing ID, no instance is created and the thrown exception names that
 * ID.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

public final class FragmentPhotoSendProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonBackMain;

  @NonNull
  public final MaterialButton buttonRetry;

  @NonNull
  public final Guideline guidelinePreviewBottom;

  @NonNull
  public final AspectRatioImageView imagePreview;

  @NonNull
  public final FrameLayout layoutFrame;

  @NonNull
  public final FrameLayout layoutImageLoading;

  @NonNull
  public final FrameLayout layoutPreviewContainer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Nested binding around the view with ID viewPhotoFailed. Its children are reached through this
   * object rather than through fields of this class.
   */
  @NonNull
  public final ViewPhotoFailedBinding viewPhotoFailed;

  @NonNull
  public final ViewPhotoSendingBinding viewPhotoSending;

  @NonNull
  public final ViewPhotoSuccessBinding viewPhotoSuccess;

  /**
   * Private; bind is the only caller, and it supplies the three nested bindings already built.
   */
  private FragmentPhotoSendProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonBackMain, @NonNull MaterialButton buttonRetry,
      @NonNull Guideline guidelinePreviewBottom, @NonNull AspectRatioImageView imagePreview,
      @NonNull FrameLayout layoutFrame, @NonNull FrameLayout layoutImageLoading,
      @NonNull FrameLayout layoutPreviewContainer, @NonNull Toolbar toolbar,
      @NonNull ViewPhotoFailedBinding viewPhotoFailed,
      @NonNull ViewPhotoSendingBinding viewPhotoSending,
      @NonNull ViewPhotoSuccessBinding viewPhotoSuccess) {
    this.rootView = rootView;
    this.buttonBackMain = buttonBackMain;
    this.buttonRetry = buttonRetry;
    this.guidelinePreviewBottom = guidelinePreviewBottom;
    this.imagePreview = imagePreview;
    this.layoutFrame = layoutFrame;
    this.layoutImageLoading = layoutImageLoading;
    this.layoutPreviewContainer = layoutPreviewContainer;
    this.toolbar = toolbar;
    this.viewPhotoFailed = viewPhotoFailed;
    this.viewPhotoSending = viewPhotoSending;
    this.viewPhotoSuccess = viewPhotoSuccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root cast once in bind, so callers get a ConstraintLayout directly.
    return rootView;
  }

  @NonNull
  public static FragmentPhotoSendProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoSendProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToRoot stays false so the root View itself,
    // not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.fragment_photo_send_progress, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoSendProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each lookup lets the code after the block report exactly which view was
    // missing. If toolbar is absent, id is R.id.toolbar at the break, and the lookups after it
    // never run.
    missingId: {
      id = R.id.buttonBackMain;
      MaterialButton buttonBackMain = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackMain == null) {
        break missingId;
      }

      id = R.id.buttonRetry;
      MaterialButton buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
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

      id = R.id.layoutImageLoading;
      FrameLayout layoutImageLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageLoading == null) {
        break missingId;
      }

      id = R.id.layoutPreviewContainer;
      FrameLayout layoutPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreviewContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPhotoFailed;
      // Fetched as a plain View because here only its presence under this ID is checked. The typed
      // access comes from the nested bind on the next step.
      View viewPhotoFailed = ViewBindings.findChildViewById(rootView, id);
      if (viewPhotoFailed == null) {
        break missingId;
      }
      // Runs before viewPhotoSending and viewPhotoSuccess are looked up, so anything this nested
      // bind throws surfaces before those IDs are checked.
      ViewPhotoFailedBinding binding_viewPhotoFailed = ViewPhotoFailedBinding.bind(viewPhotoFailed);

      id = R.id.viewPhotoSending;
      View viewPhotoSending = ViewBindings.findChildViewById(rootView, id);
      if (viewPhotoSending == null) {
        break missingId;
      }
      ViewPhotoSendingBinding binding_viewPhotoSending = ViewPhotoSendingBinding.bind(viewPhotoSending);

      id = R.id.viewPhotoSuccess;
      View viewPhotoSuccess = ViewBindings.findChildViewById(rootView, id);
      if (viewPhotoSuccess == null) {
        break missingId;
      }
      ViewPhotoSuccessBinding binding_viewPhotoSuccess = ViewPhotoSuccessBinding.bind(viewPhotoSuccess);

      // Built only when all eleven lookups succeed. The cast throws ClassCastException if rootView
      // is not a ConstraintLayout.
      return new FragmentPhotoSendProgressBinding((ConstraintLayout) rootView, buttonBackMain,
          buttonRetry, guidelinePreviewBottom, imagePreview, layoutFrame, layoutImageLoading,
          layoutPreviewContainer, toolbar, binding_viewPhotoFailed, binding_viewPhotoSending,
          binding_viewPhotoSuccess);
    }
    // Resolves the last id set before the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
