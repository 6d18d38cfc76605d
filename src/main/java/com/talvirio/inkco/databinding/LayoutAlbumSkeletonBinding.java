/*
 * Binding for the layout_album_skeleton layout that holds just its LinearLayout root. With no
 * child ids to resolve, bind only checks for null and casts, and both inflate overloads route
 * through it.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvirio.inkco.R;

public final class LayoutAlbumSkeletonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutAlbumSkeletonBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlbumSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlbumSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand keeps the returned binding rooted at the skeleton
    // itself. parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_album_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlbumSkeletonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given root is not a LinearLayout, for example when a view
    // from another layout is passed in.
    return new LayoutAlbumSkeletonBinding((LinearLayout) rootView);
  }
}
