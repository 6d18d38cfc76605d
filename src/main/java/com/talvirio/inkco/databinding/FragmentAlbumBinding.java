/*
 * Turns the fragment_album layout into a holder for the album section, its list, a shimmer
 * skeleton, and two text views. Inflating goes through inflate, which may attach to a parent and
 * always ends in bind. bind resolves every child by id. A ConstraintLayout root plus all five
 * children yield a holder; a missing child yields a NullPointerException naming it.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talvirio.inkco.R;

/**
 * Holds the views of fragment_album.
 */
public final class FragmentAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutAlbum;

  @NonNull
  public final RecyclerView recyclerAlbums;

  /**
   * A view from the Facebook shimmer library; a view with this id of any other class fails the
   * cast in bind.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerAlbumSkeleton;

  @NonNull
  public final TextView textAddAlbum;

  @NonNull
  public final TextView textAlbumSummary;

  /**
   * Private, so no holder can exist with a null or unchecked view.
   */
  private FragmentAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutAlbum, @NonNull RecyclerView recyclerAlbums,
      @NonNull ShimmerFrameLayout shimmerAlbumSkeleton, @NonNull TextView textAddAlbum,
      @NonNull TextView textAlbumSummary) {
    this.rootView = rootView;
    this.layoutAlbum = layoutAlbum;
    this.recyclerAlbums = recyclerAlbums;
    this.shimmerAlbumSkeleton = shimmerAlbumSkeleton;
    this.textAddAlbum = textAddAlbum;
    this.textAlbumSummary = textAlbumSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so nothing is attached, and the caller owns where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToParent true with a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.fragment_album, parent, false);
    // The layout is inflated unattached and added afterwards; otherwise, inflate would return the
    // parent and bind would search from it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Five lookups in declaration order, each over the root's descendants; if several are absent,
    // only the first, such as layoutAlbum before textAlbumSummary, is reported.
    missingId: {
      id = R.id.layoutAlbum;
      LinearLayout layoutAlbum = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlbum == null) {
        break missingId;
      }

      id = R.id.recyclerAlbums;
      RecyclerView recyclerAlbums = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAlbums == null) {
        break missingId;
      }

      id = R.id.shimmerAlbumSkeleton;
      ShimmerFrameLayout shimmerAlbumSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (shimmerAlbumSkeleton == null) {
        break missingId;
      }

      id = R.id.textAddAlbum;
      TextView textAddAlbum = ViewBindings.findChildViewById(rootView, id);
      if (textAddAlbum == null) {
        break missingId;
      }

      id = R.id.textAlbumSummary;
      TextView textAlbumSummary = ViewBindings.findChildViewById(rootView, id);
      if (textAlbumSummary == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found, so a non-ConstraintLayout root
      // throws ClassCastException.
      return new FragmentAlbumBinding((ConstraintLayout) rootView, layoutAlbum, recyclerAlbums,
          shimmerAlbumSkeleton, textAddAlbum, textAlbumSummary);
    }
    // For example, if shimmerAlbumSkeleton alone is missing, id holds R.id.shimmerAlbumSkeleton,
    // and the message ends in id/shimmerAlbumSkeleton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
