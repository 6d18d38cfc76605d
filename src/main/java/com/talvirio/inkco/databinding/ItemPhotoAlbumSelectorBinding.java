/*
 * Binds a single-label item whose root is a FrameLayout, exposing the root under a second field
 * name along with one TextView. With only one child to resolve, bind checks it directly instead of
 * using a labelled block, and builds the binding once it is found.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvirio.inkco.R;

/** A view binding for layout {@code item_photo_album_selector.xml}. */
public final class ItemPhotoAlbumSelectorBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  /**
   * Holds the same FrameLayout instance as rootView, since bind assigns it from the root itself
   * rather than looking it up by ID.
   */
  @NonNull public final FrameLayout layoutRoot;

  @NonNull public final TextView textAlbumName;

  private ItemPhotoAlbumSelectorBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutRoot, @NonNull TextView textAlbumName) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.textAlbumName = textAlbumName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoAlbumSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoAlbumSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent for layout params but never attaches through the inflater; addView
    // does that when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_photo_album_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoAlbumSelectorBinding bind(@NonNull View rootView) {
    // This cast runs before the child lookup, so a root that is not a FrameLayout throws
    // ClassCastException before any missing-view check.
    FrameLayout layoutRoot = (FrameLayout) rootView;

    int id = R.id.textAlbumName;
    TextView textAlbumName = ViewBindings.findChildViewById(rootView, id);
    if (textAlbumName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemPhotoAlbumSelectorBinding((FrameLayout) rootView, layoutRoot, textAlbumName);
  }
}
