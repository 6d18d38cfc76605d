/*
 * Binds a single item_album row to its album cover view and two text views: album name and photo
 * count. Callers typically inflate one instance per row; inflate passes the new root to bind. bind
 * finds the three views by ID and builds the binding, or throws naming the first absent ID.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvirio.inkco.R;
import com.talvirio.inkco.component.AlbumCoverView;

public final class ItemAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * App-specific AspectRatio-free view class AlbumCoverView; the view under this ID must be of
   * that type for bind to succeed.
   */
  @NonNull
  public final AlbumCoverView albumCover;

  @NonNull
  public final TextView textAlbumName;

  @NonNull
  public final TextView textPhotoCount;

  private ItemAlbumBinding(@NonNull ConstraintLayout rootView, @NonNull AlbumCoverView albumCover,
      @NonNull TextView textAlbumName, @NonNull TextView textPhotoCount) {
    this.rootView = rootView;
    this.albumCover = albumCover;
    this.textAlbumName = textAlbumName;
    this.textPhotoCount = textPhotoCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When the row is later added elsewhere, for example
    // by a list container, the params already match that parent type.
    View root = inflater.inflate(R.layout.item_album, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block exits early on the first null lookup, with id left at that view's ID. If
    // textAlbumName is missing, textPhotoCount is never looked up.
    missingId: {
      id = R.id.albumCover;
      AlbumCoverView albumCover = ViewBindings.findChildViewById(rootView, id);
      if (albumCover == null) {
        break missingId;
      }

      id = R.id.textAlbumName;
      TextView textAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (textAlbumName == null) {
        break missingId;
      }

      id = R.id.textPhotoCount;
      TextView textPhotoCount = ViewBindings.findChildViewById(rootView, id);
      if (textPhotoCount == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, otherwise it throws ClassCastException.
      return new ItemAlbumBinding((ConstraintLayout) rootView, albumCover, textAlbumName,
          textPhotoCount);
    }
    // Produces the missing view's resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
