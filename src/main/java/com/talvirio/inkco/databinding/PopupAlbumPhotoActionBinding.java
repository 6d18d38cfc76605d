/*
 * Binds the popup_album_photo_action layout: a LinearLayout root with five required children,
 * namely one plain divider View and four LinearLayouts. Both inflate overloads produce a detached
 * root, optionally add it to the parent, and pass it to bind. bind resolves the children in field
 * order, stops at the first absent id, and builds the binding only when all five are found, so no
 * field of a returned binding is null.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvirio.inkco.R;

public final class PopupAlbumPhotoActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as View rather than a narrower type, so its lookup cannot fail on the view's class;
   * it fails only if the id is absent.
   */
  @NonNull
  public final View dividerMoveBottom;

  @NonNull
  public final LinearLayout layoutCopy;

  @NonNull
  public final LinearLayout layoutDelete;

  @NonNull
  public final LinearLayout layoutMove;

  @NonNull
  public final LinearLayout layoutSelect;

  private PopupAlbumPhotoActionBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerMoveBottom, @NonNull LinearLayout layoutCopy,
      @NonNull LinearLayout layoutDelete, @NonNull LinearLayout layoutMove,
      @NonNull LinearLayout layoutSelect) {
    this.rootView = rootView;
    this.dividerMoveBottom = dividerMoveBottom;
    this.layoutCopy = layoutCopy;
    this.layoutDelete = layoutDelete;
    this.layoutMove = layoutMove;
    this.layoutSelect = layoutSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAlbumPhotoActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAlbumPhotoActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent while passing false keeps the parent's layout parameters without
    // attaching. Attaching by hand below assumes parent is non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.popup_album_photo_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAlbumPhotoActionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Example: with layoutMove absent, the first three lookups succeed, id is set to
    // R.id.layoutMove, the miss breaks out, layoutSelect is skipped, and the message names
    // layoutMove's resource.
    missingId: {
      id = R.id.dividerMoveBottom;
      View dividerMoveBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerMoveBottom == null) {
        break missingId;
      }

      id = R.id.layoutCopy;
      LinearLayout layoutCopy = ViewBindings.findChildViewById(rootView, id);
      if (layoutCopy == null) {
        break missingId;
      }

      id = R.id.layoutDelete;
      LinearLayout layoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelete == null) {
        break missingId;
      }

      id = R.id.layoutMove;
      LinearLayout layoutMove = ViewBindings.findChildViewById(rootView, id);
      if (layoutMove == null) {
        break missingId;
      }

      id = R.id.layoutSelect;
      LinearLayout layoutSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelect == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of another type throws ClassCastException
      // even when all five children are present.
      return new PopupAlbumPhotoActionBinding((LinearLayout) rootView, dividerMoveBottom,
          layoutCopy, layoutDelete, layoutMove, layoutSelect);
    }
    // Reached only by a break, so id always names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
