/*
 * Binds the popup_album_action layout, a LinearLayout root holding two required LinearLayout
 * children reached through public final fields. The inflate overloads inflate the layout detached,
 * attach it only on request, and then delegate to bind. bind finds both children by id in a fixed
 * order and throws a NullPointerException naming the first one it cannot find.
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

public final class PopupAlbumActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set only by the constructor, which is called from bind once both lookups have succeeded, so
   * this field is never null.
   */
  @NonNull
  public final LinearLayout layoutDelete;

  @NonNull
  public final LinearLayout layoutRename;

  private PopupAlbumActionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutDelete, @NonNull LinearLayout layoutRename) {
    this.rootView = rootView;
    this.layoutDelete = layoutDelete;
    this.layoutRename = layoutRename;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAlbumActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAlbumActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so that the root view, not the parent, is returned and bound.
    // With attachToParent set to true, parent must be non-null.
    View root = inflater.inflate(R.layout.popup_album_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAlbumActionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each miss leaves the labeled block with id still naming the view just searched, which is how
    // the exception below can report it.
    missingId: {
      id = R.id.layoutDelete;
      LinearLayout layoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelete == null) {
        break missingId;
      }

      id = R.id.layoutRename;
      LinearLayout layoutRename = ViewBindings.findChildViewById(rootView, id);
      if (layoutRename == null) {
        break missingId;
      }

      return new PopupAlbumActionBinding((LinearLayout) rootView, layoutDelete, layoutRename);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
