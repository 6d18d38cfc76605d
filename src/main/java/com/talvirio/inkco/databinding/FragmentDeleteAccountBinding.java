/*
 * Gives typed access to the delete-account layout: a MaterialButton, a title TextView, a Toolbar
 * and a WebView under a ConstraintLayout root. inflate creates the tree from
 * R.layout.fragment_delete_account and delegates to bind. bind resolves the four ids in order and
 * throws on the first one that is absent, so any binding it returns has every field set.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvirio.inkco.R;

public final class FragmentDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonDeleteAccount;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Found like any other child. bind does not configure the WebView, so any settings or content
   * loading happen in the caller.
   */
  @NonNull
  public final WebView webDeleteAccount;

  private FragmentDeleteAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonDeleteAccount, @NonNull TextView textTitle,
      @NonNull Toolbar toolbar, @NonNull WebView webDeleteAccount) {
    this.rootView = rootView;
    this.buttonDeleteAccount = buttonDeleteAccount;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
    this.webDeleteAccount = webDeleteAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and attaching, when requested, is done by the addView below.
    // That requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks run button, title, toolbar, then web view. If the layout lacked both toolbar and
    // webDeleteAccount, the message would name toolbar.
    missingId: {
      id = R.id.buttonDeleteAccount;
      MaterialButton buttonDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteAccount == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webDeleteAccount;
      WebView webDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (webDeleteAccount == null) {
        break missingId;
      }

      return new FragmentDeleteAccountBinding((ConstraintLayout) rootView, buttonDeleteAccount,
          textTitle, toolbar, webDeleteAccount);
    }
    // The resource name of the first missing id becomes the exception message, so a layout that no
    // longer matches these fields fails here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
