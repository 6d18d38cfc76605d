/*
 * Holds typed references to the views of the album detail layout so callers reach them without
 * looking ids up themselves. Either inflate overload builds the tree from
 * R.layout.fragment_album_detail and hands its root to bind. bind finds each required child by id
 * and passes them all to the private constructor; it can also be called directly on a root that
 * already exists. The root must be a ConstraintLayout and every listed id must be present,
 * otherwise bind throws instead of returning a partial binding. Once built, the object only holds
 * final references, and getRoot returns the root it was built from.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talvirio.inkco.R;

public final class FragmentAlbumDetailBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, the ViewBinding interface method for the top
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonCopySelected;

  @NonNull
  public final LinearLayout buttonDeleteSelected;

  @NonNull
  public final LinearLayout buttonMoveSelected;

  @NonNull
  public final ImageView imageRename;

  @NonNull
  public final LinearLayout layoutAlbumRename;

  @NonNull
  public final LinearLayout layoutSelectionActions;

  @NonNull
  public final RecyclerView recyclerPhotos;

  /**
   * Same object as rootView: bind fills it by casting the root itself rather than by an id lookup,
   * so it is never reported as missing.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerSkeleton;

  @NonNull
  public final TextView textAlbumName;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling it.
   */
  private FragmentAlbumDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonCopySelected, @NonNull LinearLayout buttonDeleteSelected,
      @NonNull LinearLayout buttonMoveSelected, @NonNull ImageView imageRename,
      @NonNull LinearLayout layoutAlbumRename, @NonNull LinearLayout layoutSelectionActions,
      @NonNull RecyclerView recyclerPhotos, @NonNull ConstraintLayout rootLayout,
      @NonNull ShimmerFrameLayout shimmerSkeleton, @NonNull TextView textAlbumName,
      @NonNull TextView textCancel, @NonNull TextView textTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonCopySelected = buttonCopySelected;
    this.buttonDeleteSelected = buttonDeleteSelected;
    this.buttonMoveSelected = buttonMoveSelected;
    this.imageRename = imageRename;
    this.layoutAlbumRename = layoutAlbumRename;
    this.layoutSelectionActions = layoutSelectionActions;
    this.recyclerPhotos = recyclerPhotos;
    this.rootLayout = rootLayout;
    this.shimmerSkeleton = shimmerSkeleton;
    this.textAlbumName = textAlbumName;
    this.textCancel = textCancel;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so nothing is attached, and the layout_* attributes on the layout's root
   * element have no parent to build layout params from.
   */
  @NonNull
  public static FragmentAlbumDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true, and attaches by
    // hand afterwards. Passing parent still lets the inflater build the root's layout params. With
    // attachToParent true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_album_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids one at a time in field order and stops at the first absent view. For example,
   * if textCancel and toolbar were both missing, the exception would name only textCancel because
   * its check runs first.
   */
  @NonNull
  public static FragmentAlbumDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The return inside the block is the only success path, and every break lands after the block
    // with id still holding the id that failed.
    missingId: {
      id = R.id.buttonCopySelected;
      LinearLayout buttonCopySelected = ViewBindings.findChildViewById(rootView, id);
      if (buttonCopySelected == null) {
        break missingId;
      }

      id = R.id.buttonDeleteSelected;
      LinearLayout buttonDeleteSelected = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteSelected == null) {
        break missingId;
      }

      id = R.id.buttonMoveSelected;
      LinearLayout buttonMoveSelected = ViewBindings.findChildViewById(rootView, id);
      if (buttonMoveSelected == null) {
        break missingId;
      }

      id = R.id.imageRename;
      ImageView imageRename = ViewBindings.findChildViewById(rootView, id);
      if (imageRename == null) {
        break missingId;
      }

      id = R.id.layoutAlbumRename;
      LinearLayout layoutAlbumRename = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlbumRename == null) {
        break missingId;
      }

      id = R.id.layoutSelectionActions;
      LinearLayout layoutSelectionActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectionActions == null) {
        break missingId;
      }

      id = R.id.recyclerPhotos;
      RecyclerView recyclerPhotos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPhotos == null) {
        break missingId;
      }

      // No lookup is needed for the root. The cast throws ClassCastException if the root is not a
      // ConstraintLayout, and because it sits after the recyclerPhotos check, a view missing
      // earlier is reported first.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.shimmerSkeleton;
      ShimmerFrameLayout shimmerSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (shimmerSkeleton == null) {
        break missingId;
      }

      id = R.id.textAlbumName;
      TextView textAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (textAlbumName == null) {
        break missingId;
      }

      id = R.id.textCancel;
      TextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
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

      return new FragmentAlbumDetailBinding((ConstraintLayout) rootView, buttonCopySelected,
          buttonDeleteSelected, buttonMoveSelected, imageRename, layoutAlbumRename,
          layoutSelectionActions, recyclerPhotos, rootLayout, shimmerSkeleton, textAlbumName,
          textCancel, textTitle, toolbar);
    }
    // getResourceName turns the numeric id into its readable package:type/name form, so the
    // message names the layout id that the fields here expect but the inflated tree lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
