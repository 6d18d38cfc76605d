/*
 * Turns the fragment_album_destination layout into a holder for its create button, album list,
 * title, toolbar, and root layout. inflate creates the tree and passes it to bind. bind finds four
 * children by id; the root layout entry is taken by casting the root rather than by lookup. The
 * holder comes back only when every lookup succeeds.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvirio.inkco.R;

/**
 * Holds the views of fragment_album_destination. rootLayout and rootView are the same object, the
 * layout root.
 */
public final class FragmentAlbumDestinationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonCreateAlbum;

  @NonNull
  public final RecyclerView recyclerAlbums;

  /**
   * It carries no id lookup in bind, so it can never be the reason for the missing-view error.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private: bind is the only caller, and it fills every field non-null.
   */
  private FragmentAlbumDestinationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonCreateAlbum, @NonNull RecyclerView recyclerAlbums,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView textTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonCreateAlbum = buttonCreateAlbum;
    this.recyclerAlbums = recyclerAlbums;
    this.rootLayout = rootLayout;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumDestinationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToParent true with a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.fragment_album_destination, parent, false);
    // The attach is done here rather than in inflate, so bind always gets the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumDestinationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups search only the root's descendants, in the order buttonCreateAlbum,
      // recyclerAlbums, textTitle, toolbar.
      id = R.id.buttonCreateAlbum;
      MaterialButton buttonCreateAlbum = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreateAlbum == null) {
        break missingId;
      }

      id = R.id.recyclerAlbums;
      RecyclerView recyclerAlbums = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAlbums == null) {
        break missingId;
      }

      // rootLayout is the root itself, which a child lookup cannot find, so it is cast instead.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // A root that is not a ConstraintLayout has already thrown at the rootLayout cast above,
      // before textTitle and toolbar are checked.
      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This must be the androidx.appcompat Toolbar class; a platform Toolbar with this id fails
      // the implicit cast.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentAlbumDestinationBinding((ConstraintLayout) rootView, buttonCreateAlbum,
          recyclerAlbums, rootLayout, textTitle, toolbar);
    }
    // For example, if toolbar alone is missing, id was last set to R.id.toolbar, and the message
    // ends in id/toolbar; rootLayout never changes id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
