/*
 * Gives a fragment typed, non-null references to every child view of the fragment_photo_send
 * layout, so it needs no repeated lookups. Callers either inflate the layout through inflate,
 * which always ends in bind, or pass an already inflated tree straight to bind. bind finds all
 * sixteen child views by ID in a fixed order and only then calls the private constructor, so an
 * instance exists only when every field can be set. The root stays private and is reached through
 * getRoot.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvirio.inkco.R;
import com.talvirio.inkco.component.AspectRatioImageView;

public final class FragmentPhotoSendBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private, so callers reach it only through getRoot, which
   * returns it already typed as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonSend;

  @NonNull
  public final CardView cardBootable;

  @NonNull
  public final Guideline guidelinePreviewBottom;

  @NonNull
  public final ImageView imageDeviceArrow;

  /**
   * Uses the app's own AspectRatioImageView class, so the view in the layout under this ID must be
   * of that class or a subclass for bind to succeed.
   */
  @NonNull
  public final AspectRatioImageView imagePreview;

  @NonNull
  public final FrameLayout layoutFrame;

  @NonNull
  public final LinearLayout layoutPrepareError;

  @NonNull
  public final LinearLayout layoutPreparing;

  @NonNull
  public final FrameLayout layoutPreviewContainer;

  @NonNull
  public final ProgressBar progressPreparing;

  @NonNull
  public final TextView textDeviceName;

  @NonNull
  public final TextView textPrepareError;

  @NonNull
  public final TextView textPreparing;

  @NonNull
  public final TextView textResolution;

  @NonNull
  public final TextView textRetry;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already rejected every null argument
   * before getting here.
   */
  private FragmentPhotoSendBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonSend, @NonNull CardView cardBootable,
      @NonNull Guideline guidelinePreviewBottom, @NonNull ImageView imageDeviceArrow,
      @NonNull AspectRatioImageView imagePreview, @NonNull FrameLayout layoutFrame,
      @NonNull LinearLayout layoutPrepareError, @NonNull LinearLayout layoutPreparing,
      @NonNull FrameLayout layoutPreviewContainer, @NonNull ProgressBar progressPreparing,
      @NonNull TextView textDeviceName, @NonNull TextView textPrepareError,
      @NonNull TextView textPreparing, @NonNull TextView textResolution, @NonNull TextView textRetry,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonSend = buttonSend;
    this.cardBootable = cardBootable;
    this.guidelinePreviewBottom = guidelinePreviewBottom;
    this.imageDeviceArrow = imageDeviceArrow;
    this.imagePreview = imagePreview;
    this.layoutFrame = layoutFrame;
    this.layoutPrepareError = layoutPrepareError;
    this.layoutPreparing = layoutPreparing;
    this.layoutPreviewContainer = layoutPreviewContainer;
    this.progressPreparing = progressPreparing;
    this.textDeviceName = textDeviceName;
    this.textPrepareError = textPrepareError;
    this.textPreparing = textPreparing;
    this.textResolution = textResolution;
    this.textRetry = textRetry;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoSendBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no container: the root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent but never attaches, so parent only supplies LayoutParams for the
    // root's layout attributes. Attaching is done separately below, which means bind always
    // receives the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_photo_send, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoSendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the view that failed. For
    // example, if buttonSend is found and cardBootable is absent, id is R.id.cardBootable when
    // control leaves the block. Only the first missing view in this order is reported.
    missingId: {
      id = R.id.buttonSend;
      // findChildViewById searches the descendants of rootView, not rootView itself. Its generic
      // result is cast on assignment, so a view with this ID but an unrelated class throws
      // ClassCastException rather than breaking out.
      MaterialButton buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.cardBootable;
      CardView cardBootable = ViewBindings.findChildViewById(rootView, id);
      if (cardBootable == null) {
        break missingId;
      }

      id = R.id.guidelinePreviewBottom;
      Guideline guidelinePreviewBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelinePreviewBottom == null) {
        break missingId;
      }

      id = R.id.imageDeviceArrow;
      ImageView imageDeviceArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageDeviceArrow == null) {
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

      id = R.id.layoutPrepareError;
      LinearLayout layoutPrepareError = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrepareError == null) {
        break missingId;
      }

      id = R.id.layoutPreparing;
      LinearLayout layoutPreparing = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreparing == null) {
        break missingId;
      }

      id = R.id.layoutPreviewContainer;
      FrameLayout layoutPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreviewContainer == null) {
        break missingId;
      }

      id = R.id.progressPreparing;
      ProgressBar progressPreparing = ViewBindings.findChildViewById(rootView, id);
      if (progressPreparing == null) {
        break missingId;
      }

      id = R.id.textDeviceName;
      TextView textDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceName == null) {
        break missingId;
      }

      id = R.id.textPrepareError;
      TextView textPrepareError = ViewBindings.findChildViewById(rootView, id);
      if (textPrepareError == null) {
        break missingId;
      }

      id = R.id.textPreparing;
      TextView textPreparing = ViewBindings.findChildViewById(rootView, id);
      if (textPreparing == null) {
        break missingId;
      }

      id = R.id.textResolution;
      TextView textResolution = ViewBindings.findChildViewById(rootView, id);
      if (textResolution == null) {
        break missingId;
      }

      id = R.id.textRetry;
      TextView textRetry = ViewBindings.findChildViewById(rootView, id);
      if (textRetry == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. rootView must itself be a
      // ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentPhotoSendBinding((ConstraintLayout) rootView, buttonSend, cardBootable,
          guidelinePreviewBottom, imageDeviceArrow, imagePreview, layoutFrame, layoutPrepareError,
          layoutPreparing, layoutPreviewContainer, progressPreparing, textDeviceName,
          textPrepareError, textPreparing, textResolution, textRetry, toolbar);
    }
    // Converts the failing integer ID into its resource name, so the exception message names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
