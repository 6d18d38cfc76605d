/*
 * Gives typed access to a view tree inflated from the item_photo_select_local layout. It keeps the
 * ConstraintLayout root plus the cardLocal card and the imageCamera image as final fields.
 * Inflating always goes through bind, which finds both children by id before the constructor runs.
 * If either child is absent, bind throws and returns no partial binding.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.talvirio.inkco.R;

/** 
 * 本地选择器
 */
public final class ItemPhotoSelectLocalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardLocal;

  @NonNull
  public final ImageView imageCamera;

  private ItemPhotoSelectLocalBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardLocal, @NonNull ImageView imageCamera) {
    this.rootView = rootView;
    this.cardLocal = cardLocal;
    this.imageCamera = imageCamera;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoSelectLocalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoSelectLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied here rather than inside inflate, so that bind always sees the
    // freshly inflated root and not the parent. With attachToParent set to true, a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.item_photo_select_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoSelectLocalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in field order and stop at the first miss: if cardLocal is absent,
    // imageCamera is never searched for.
    missingId: {
      id = R.id.cardLocal;
      MaterialCardView cardLocal = ViewBindings.findChildViewById(rootView, id);
      if (cardLocal == null) {
        break missingId;
      }

      id = R.id.imageCamera;
      ImageView imageCamera = ViewBindings.findChildViewById(rootView, id);
      if (imageCamera == null) {
        break missingId;
      }

      // The cast expects the layout's root element to be a ConstraintLayout. Any other root type
      // fails here with a ClassCastException.
      return new ItemPhotoSelectLocalBinding((ConstraintLayout) rootView, cardLocal, imageCamera);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
