/*
 * Inflates or wraps the photo-selection layout and keeps typed, non-null references to its
 * CoordinatorLayout root and its child views. These include two RecyclerViews, blur and shimmer
 * views from third-party libraries, and two app-specific view classes. Both inflate overloads hand
 * the inflated tree to bind, which resolves each child by id under the root in alphabetical id
 * order. Only when every lookup succeeds does bind call the private constructor, so a live
 * instance never holds a null view. The first absent id ends bind with a NullPointerException
 * carrying that id's resource name. A root that is not a CoordinatorLayout fails with
 * ClassCastException partway through the lookups.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.talvirio.inkco.R;
import com.talvirio.inkco.component.AspectRatioImageView;
import com.talvirio.inkco.component.PreviewShimmerView;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

public final class FragmentPhotoSelectBinding implements ViewBinding {
  /**
   * Holds the same object as the public rootLayout field. This private copy backs getRoot, while
   * rootLayout exposes the root under its layout id alongside the other views.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BlurView blurAlbumPopup;

  @NonNull
  public final FrameLayout buttonEmptyCamera;

  @NonNull
  public final FrameLayout buttonEmptySystemAlbum;

  @NonNull
  public final MaterialButton buttonSend;

  @NonNull
  public final CardView cardAlbumSelector;

  @NonNull
  public final CardView cardDirection;

  @NonNull
  public final Guideline guidelinePreviewBottom;

  @NonNull
  public final ImageView imageAlbumArrow;

  @NonNull
  public final ImageView imageDirection;

  @NonNull
  public final ImageView imageEmptyPhoto;

  /**
   * Typed as the app's AspectRatioImageView, so the view declared under imagePreview in the layout
   * must be that class or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final AspectRatioImageView imagePreview;

  @NonNull
  public final FrameLayout layoutAlbumPopup;

  @NonNull
  public final FrameLayout layoutAlbumPopupLayer;

  @NonNull
  public final LinearLayout layoutAlbumSelector;

  @NonNull
  public final LinearLayout layoutEmptyPhotoActions;

  @NonNull
  public final ConstraintLayout layoutEmptyPhotoState;

  @NonNull
  public final FrameLayout layoutEmptyPreview;

  @NonNull
  public final FrameLayout layoutFrame;

  @NonNull
  public final ConstraintLayout layoutPhotoPanel;

  @NonNull
  public final FrameLayout layoutPreviewContainer;

  @NonNull
  public final FrameLayout layoutPreviewImageContent;

  @NonNull
  public final BlurTarget photoSelectBlurTarget;

  @NonNull
  public final ConstraintLayout photoSelectContent;

  @NonNull
  public final RecyclerView recyclerAlbums;

  @NonNull
  public final RecyclerView recyclerPhotos;

  /**
   * Not a child lookup: bind fills it by casting rootView, so it is always the very view returned
   * by getRoot.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerPhotoSkeleton;

  @NonNull
  public final TextView textAlbumName;

  @NonNull
  public final TextView textEmptyPhotoHint;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View viewHandle;

  @NonNull
  public final PreviewShimmerView viewPreviewShimmer;

  /**
   * Arguments are positional, and many share a type (seven FrameLayouts, three ConstraintLayouts,
   * two RecyclerViews, several ImageViews and TextViews). A reordering here or at the call in bind
   * still compiles but silently wires views to the wrong fields, so the two lists must stay
   * aligned.
   */
  private FragmentPhotoSelectBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BlurView blurAlbumPopup, @NonNull FrameLayout buttonEmptyCamera,
      @NonNull FrameLayout buttonEmptySystemAlbum, @NonNull MaterialButton buttonSend,
      @NonNull CardView cardAlbumSelector, @NonNull CardView cardDirection,
      @NonNull Guideline guidelinePreviewBottom, @NonNull ImageView imageAlbumArrow,
      @NonNull ImageView imageDirection, @NonNull ImageView imageEmptyPhoto,
      @NonNull AspectRatioImageView imagePreview, @NonNull FrameLayout layoutAlbumPopup,
      @NonNull FrameLayout layoutAlbumPopupLayer, @NonNull LinearLayout layoutAlbumSelector,
      @NonNull LinearLayout layoutEmptyPhotoActions,
      @NonNull ConstraintLayout layoutEmptyPhotoState, @NonNull FrameLayout layoutEmptyPreview,
      @NonNull FrameLayout layoutFrame, @NonNull ConstraintLayout layoutPhotoPanel,
      @NonNull FrameLayout layoutPreviewContainer,
      @NonNull FrameLayout layoutPreviewImageContent,
      @NonNull BlurTarget photoSelectBlurTarget,
      @NonNull ConstraintLayout photoSelectContent, @NonNull RecyclerView recyclerAlbums,
      @NonNull RecyclerView recyclerPhotos, @NonNull CoordinatorLayout rootLayout,
      @NonNull ShimmerFrameLayout shimmerPhotoSkeleton, @NonNull TextView textAlbumName,
      @NonNull TextView textEmptyPhotoHint, @NonNull Toolbar toolbar, @NonNull View viewHandle,
      @NonNull PreviewShimmerView viewPreviewShimmer) {
    this.rootView = rootView;
    this.blurAlbumPopup = blurAlbumPopup;
    this.buttonEmptyCamera = buttonEmptyCamera;
    this.buttonEmptySystemAlbum = buttonEmptySystemAlbum;
    this.buttonSend = buttonSend;
    this.cardAlbumSelector = cardAlbumSelector;
    this.cardDirection = cardDirection;
    this.guidelinePreviewBottom = guidelinePreviewBottom;
    this.imageAlbumArrow = imageAlbumArrow;
    this.imageDirection = imageDirection;
    this.imageEmptyPhoto = imageEmptyPhoto;
    this.imagePreview = imagePreview;
    this.layoutAlbumPopup = layoutAlbumPopup;
    this.layoutAlbumPopupLayer = layoutAlbumPopupLayer;
    this.layoutAlbumSelector = layoutAlbumSelector;
    this.layoutEmptyPhotoActions = layoutEmptyPhotoActions;
    this.layoutEmptyPhotoState = layoutEmptyPhotoState;
    this.layoutEmptyPreview = layoutEmptyPreview;
    this.layoutFrame = layoutFrame;
    this.layoutPhotoPanel = layoutPhotoPanel;
    this.layoutPreviewContainer = layoutPreviewContainer;
    this.layoutPreviewImageContent = layoutPreviewImageContent;
    this.photoSelectBlurTarget = photoSelectBlurTarget;
    this.photoSelectContent = photoSelectContent;
    this.recyclerAlbums = recyclerAlbums;
    this.recyclerPhotos = recyclerPhotos;
    this.rootLayout = rootLayout;
    this.shimmerPhotoSkeleton = shimmerPhotoSkeleton;
    this.textAlbumName = textAlbumName;
    this.textEmptyPhotoHint = textEmptyPhotoHint;
    this.toolbar = toolbar;
    this.viewHandle = viewHandle;
    this.viewPreviewShimmer = viewPreviewShimmer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout itself rather than the View supertype, so coordinator-specific
    // calls need no cast by callers.
    return rootView;
  }

  @NonNull
  public static FragmentPhotoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root's layout_ attributes are not turned into layout
    // params; prefer the three-argument form when a container exists.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. That way bind always gets the inflated
    // root, since LayoutInflater returns the parent instead when it attaches. The parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_photo_select, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, after inflation
      // has already happened.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoSelectBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The id is stored before each lookup so the shared exit after the block reports whichever
      // lookup failed. If both blurAlbumPopup and viewHandle were missing, only blurAlbumPopup
      // would be named.
      id = R.id.blurAlbumPopup;
      BlurView blurAlbumPopup = ViewBindings.findChildViewById(rootView, id);
      if (blurAlbumPopup == null) {
        break missingId;
      }

      id = R.id.buttonEmptyCamera;
      FrameLayout buttonEmptyCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmptyCamera == null) {
        break missingId;
      }

      id = R.id.buttonEmptySystemAlbum;
      FrameLayout buttonEmptySystemAlbum = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmptySystemAlbum == null) {
        break missingId;
      }

      id = R.id.buttonSend;
      MaterialButton buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.cardAlbumSelector;
      CardView cardAlbumSelector = ViewBindings.findChildViewById(rootView, id);
      if (cardAlbumSelector == null) {
        break missingId;
      }

      id = R.id.cardDirection;
      CardView cardDirection = ViewBindings.findChildViewById(rootView, id);
      if (cardDirection == null) {
        break missingId;
      }

      // Guideline is a helper used by ConstraintLayout, but it still has an id and is found and
      // required like any other view.
      id = R.id.guidelinePreviewBottom;
      Guideline guidelinePreviewBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelinePreviewBottom == null) {
        break missingId;
      }

      id = R.id.imageAlbumArrow;
      ImageView imageAlbumArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageAlbumArrow == null) {
        break missingId;
      }

      id = R.id.imageDirection;
      ImageView imageDirection = ViewBindings.findChildViewById(rootView, id);
      if (imageDirection == null) {
        break missingId;
      }

      id = R.id.imageEmptyPhoto;
      ImageView imageEmptyPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageEmptyPhoto == null) {
        break missingId;
      }

      // findChildViewById is generic, so this assignment inserts a cast to AspectRatioImageView. A
      // plain ImageView under this id throws ClassCastException rather than the missing-view
      // exception.
      id = R.id.imagePreview;
      AspectRatioImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.layoutAlbumPopup;
      FrameLayout layoutAlbumPopup = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlbumPopup == null) {
        break missingId;
      }

      id = R.id.layoutAlbumPopupLayer;
      FrameLayout layoutAlbumPopupLayer = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlbumPopupLayer == null) {
        break missingId;
      }

      id = R.id.layoutAlbumSelector;
      LinearLayout layoutAlbumSelector = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlbumSelector == null) {
        break missingId;
      }

      id = R.id.layoutEmptyPhotoActions;
      LinearLayout layoutEmptyPhotoActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyPhotoActions == null) {
        break missingId;
      }

      id = R.id.layoutEmptyPhotoState;
      ConstraintLayout layoutEmptyPhotoState = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyPhotoState == null) {
        break missingId;
      }

      id = R.id.layoutEmptyPreview;
      FrameLayout layoutEmptyPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyPreview == null) {
        break missingId;
      }

      id = R.id.layoutFrame;
      FrameLayout layoutFrame = ViewBindings.findChildViewById(rootView, id);
      if (layoutFrame == null) {
        break missingId;
      }

      id = R.id.layoutPhotoPanel;
      ConstraintLayout layoutPhotoPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhotoPanel == null) {
        break missingId;
      }

      id = R.id.layoutPreviewContainer;
      FrameLayout layoutPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreviewContainer == null) {
        break missingId;
      }

      id = R.id.layoutPreviewImageContent;
      FrameLayout layoutPreviewImageContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreviewImageContent == null) {
        break missingId;
      }

      // BlurTarget and BlurView come from the imported blurview library, and both are required
      // just like the platform views.
      id = R.id.photoSelectBlurTarget;
      BlurTarget photoSelectBlurTarget = ViewBindings.findChildViewById(rootView, id);
      if (photoSelectBlurTarget == null) {
        break missingId;
      }

      id = R.id.photoSelectContent;
      ConstraintLayout photoSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (photoSelectContent == null) {
        break missingId;
      }

      id = R.id.recyclerAlbums;
      RecyclerView recyclerAlbums = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAlbums == null) {
        break missingId;
      }

      id = R.id.recyclerPhotos;
      RecyclerView recyclerPhotos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPhotos == null) {
        break missingId;
      }

      // Placed where rootLayout falls alphabetically among the ids, so a wrong root type throws
      // ClassCastException here. That happens after the lookups up to recyclerPhotos have passed
      // and before shimmerPhotoSkeleton and the later ones run.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.shimmerPhotoSkeleton;
      ShimmerFrameLayout shimmerPhotoSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (shimmerPhotoSkeleton == null) {
        break missingId;
      }

      id = R.id.textAlbumName;
      TextView textAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (textAlbumName == null) {
        break missingId;
      }

      id = R.id.textEmptyPhotoHint;
      TextView textEmptyPhotoHint = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyPhotoHint == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewHandle;
      View viewHandle = ViewBindings.findChildViewById(rootView, id);
      if (viewHandle == null) {
        break missingId;
      }

      // Last lookup, so a missing viewPreviewShimmer is reported only when every earlier view was
      // found.
      id = R.id.viewPreviewShimmer;
      PreviewShimmerView viewPreviewShimmer = ViewBindings.findChildViewById(rootView, id);
      if (viewPreviewShimmer == null) {
        break missingId;
      }

      // Only reached with every lookup non-null. rootView is cast again for the private root
      // field, which succeeds because the same cast already passed for rootLayout.
      return new FragmentPhotoSelectBinding((CoordinatorLayout) rootView, blurAlbumPopup,
          buttonEmptyCamera, buttonEmptySystemAlbum, buttonSend, cardAlbumSelector,
          cardDirection, guidelinePreviewBottom, imageAlbumArrow, imageDirection,
          imageEmptyPhoto, imagePreview, layoutAlbumPopup, layoutAlbumPopupLayer,
          layoutAlbumSelector, layoutEmptyPhotoActions, layoutEmptyPhotoState, layoutEmptyPreview,
          layoutFrame, layoutPhotoPanel, layoutPreviewContainer, layoutPreviewImageContent,
          photoSelectBlurTarget, photoSelectContent, recyclerAlbums,
          recyclerPhotos, rootLayout, shimmerPhotoSkeleton, textAlbumName, textEmptyPhotoHint,
          toolbar, viewHandle, viewPreviewShimmer);
    }
    // Runs only after a break. id still holds the failed lookup's value, and getResourceName turns
    // it into a name such as com.talvirio.inkco:id/recyclerPhotos for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
