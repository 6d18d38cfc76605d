/*
 * Wraps the layout_photo_select_skeleton layout, whose binding keeps only the LinearLayout root.
 * No child views are looked up, so a binding is built as soon as the root passes the null check
 * and the cast in bind.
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

/** 
 * 图片选择列表骨架屏
 */
public final class LayoutPhotoSelectSkeletonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutPhotoSelectSkeletonBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotoSelectSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotoSelectSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument gives the root layout parameters without attaching it; attaching happens
    // below only on request, and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_photo_select_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotoSelectSkeletonBinding bind(@NonNull View rootView) {
    // Kept even though the parameter is marked @NonNull, since Java callers can still pass null
    // and would otherwise reach the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutPhotoSelectSkeletonBinding((LinearLayout) rootView);
  }
}
