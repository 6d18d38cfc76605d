/*
 * Binding for the layout_album_detail_skeleton layout. It exposes only its LinearLayout root and
 * no children, so bind does nothing beyond a null check and a cast to LinearLayout.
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

public final class LayoutAlbumDetailSkeletonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutAlbumDetailSkeletonBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlbumDetailSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlbumDetailSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only supplies layout parameters; a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.layout_album_detail_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlbumDetailSkeletonBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this check makes a null root fail at
    // once with a clear message instead of at a later use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutAlbumDetailSkeletonBinding((LinearLayout) rootView);
  }
}
