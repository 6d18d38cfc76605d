/*
 * Binds the view_home_bottom_bar layout to typed fields. inflate builds the tree and bind finds
 * thirteen required child views below a FrameLayout root. The private constructor stores them in
 * fields fixed for the binding's life. bind may also be called directly on a tree inflated
 * elsewhere. A missing child aborts with a NullPointerException naming the first absent ID.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.talvirio.inkco.R;

/**
 * Only bind creates instances, so the tab, image, text and indicator fields always come from one
 * tree.
 */
public final class ViewHomeBottomBarBinding implements ViewBinding {
  /**
   * Exposed through getRoot, and typed as FrameLayout because bind casts the root to it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView cardIndicator;

  @NonNull
  public final ImageView imageAlbum;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final ImageView imageMine;

  @NonNull
  public final ImageView imageSend;

  /**
   * indicatorContainer, layoutTabs and the three tab fields are layouts inside the root;
   * cardIndicator is found separately, so its place in the tree is not fixed by this class.
   */
  @NonNull
  public final FrameLayout indicatorContainer;

  @NonNull
  public final LinearLayout layoutTabs;

  @NonNull
  public final FrameLayout tabAlbum;

  @NonNull
  public final FrameLayout tabMine;

  @NonNull
  public final FrameLayout tabSend;

  @NonNull
  public final TextView textAlbum;

  @NonNull
  public final TextView textMine;

  @NonNull
  public final TextView textSend;

  /**
   * Assigns each argument without checks; the argument order must stay in step with the call at
   * the end of bind.
   */
  private ViewHomeBottomBarBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView cardIndicator, @NonNull ImageView imageAlbum,
      @NonNull ImageView imageBackground, @NonNull ImageView imageMine,
      @NonNull ImageView imageSend, @NonNull FrameLayout indicatorContainer,
      @NonNull LinearLayout layoutTabs, @NonNull FrameLayout tabAlbum,
      @NonNull FrameLayout tabMine, @NonNull FrameLayout tabSend, @NonNull TextView textAlbum,
      @NonNull TextView textMine, @NonNull TextView textSend) {
    this.rootView = rootView;
    this.cardIndicator = cardIndicator;
    this.imageAlbum = imageAlbum;
    this.imageBackground = imageBackground;
    this.imageMine = imageMine;
    this.imageSend = imageSend;
    this.indicatorContainer = indicatorContainer;
    this.layoutTabs = layoutTabs;
    this.tabAlbum = tabAlbum;
    this.tabMine = tabMine;
    this.tabSend = tabSend;
    this.textAlbum = textAlbum;
    this.textMine = textMine;
    this.textSend = textSend;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays unattached and its top-level layout params are not
   * applied.
   */
  @NonNull
  public static ViewHomeBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root that bind expects, while
    // parent still supplies matching layout params.
    View root = inflater.inflate(R.layout.view_home_bottom_bar, parent, false);
    // Requires a non-null parent whenever attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeBottomBarBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    // id is updated before every lookup, so after a break it still holds the ID of the view that
    // was not found.
    missingId: {
      id = R.id.cardIndicator;
      // If a view with this ID exists but is not a MaterialCardView, the assignment throws
      // ClassCastException instead of breaking out.
      MaterialCardView cardIndicator = ViewBindings.findChildViewById(rootView, id);
      if (cardIndicator == null) {
        break missingId;
      }

      id = R.id.imageAlbum;
      ImageView imageAlbum = ViewBindings.findChildViewById(rootView, id);
      if (imageAlbum == null) {
        break missingId;
      }

      id = R.id.imageBackground;
      ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.imageMine;
      ImageView imageMine = ViewBindings.findChildViewById(rootView, id);
      if (imageMine == null) {
        break missingId;
      }

      id = R.id.imageSend;
      ImageView imageSend = ViewBindings.findChildViewById(rootView, id);
      if (imageSend == null) {
        break missingId;
      }

      id = R.id.indicatorContainer;
      FrameLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = R.id.layoutTabs;
      LinearLayout layoutTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabs == null) {
        break missingId;
      }

      id = R.id.tabAlbum;
      FrameLayout tabAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tabAlbum == null) {
        break missingId;
      }

      id = R.id.tabMine;
      FrameLayout tabMine = ViewBindings.findChildViewById(rootView, id);
      if (tabMine == null) {
        break missingId;
      }

      id = R.id.tabSend;
      FrameLayout tabSend = ViewBindings.findChildViewById(rootView, id);
      if (tabSend == null) {
        break missingId;
      }

      id = R.id.textAlbum;
      TextView textAlbum = ViewBindings.findChildViewById(rootView, id);
      if (textAlbum == null) {
        break missingId;
      }

      id = R.id.textMine;
      TextView textMine = ViewBindings.findChildViewById(rootView, id);
      if (textMine == null) {
        break missingId;
      }

      id = R.id.textSend;
      TextView textSend = ViewBindings.findChildViewById(rootView, id);
      if (textSend == null) {
        break missingId;
      }

      // Runs only after all thirteen lookups pass; the cast throws ClassCastException if the root
      // is not a FrameLayout.
      return new ViewHomeBottomBarBinding((FrameLayout) rootView, cardIndicator, imageAlbum,
          imageBackground, imageMine, imageSend, indicatorContainer, layoutTabs, tabAlbum, tabMine,
          tabSend, textAlbum, textMine, textSend);
    }
    // The full resource name is reported, e.g. com.talvirio.inkco:id/tabMine.
    String missingId = rootView.getResources().getResourceName(id);
    // bind has no other failure path for a missing view, so a returned binding never holds a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
