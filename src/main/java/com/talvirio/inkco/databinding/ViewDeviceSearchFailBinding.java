/*
 * Binds the view_device_search_fail layout to typed fields. inflate builds the view tree from the
 * layout, and bind looks up twenty-four child views by ID below the root. The private constructor
 * then stores them, with the ConstraintLayout root, in fields that never change afterwards. Calls
 * run inflate, then bind, then the constructor, but bind can also be called alone on a tree
 * inflated elsewhere. A missing child ends binding with a NullPointerException, so no binding with
 * a null field is ever made.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvirio.inkco.R;

/**
 * Instances come only from bind, because the constructor is private, so every field holds a view
 * found in the same tree as the root.
 */
public final class ViewDeviceSearchFailBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, and typed as ConstraintLayout because bind casts the
   * root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonSearchAgain;

  /**
   * The four cards and the image and text fields sharing their Bootable, Disconnect, Phone and
   * Wifi prefixes are all found the same way in bind, and none is null once the binding exists.
   */
  @NonNull
  public final CardView cardBootable;

  @NonNull
  public final CardView cardDisconnect;

  @NonNull
  public final CardView cardPhone;

  @NonNull
  public final CardView cardWifi;

  @NonNull
  public final ImageView imageBootableCode;

  @NonNull
  public final ImageView imageBootableTips;

  @NonNull
  public final ImageView imageDisconnectCode;

  @NonNull
  public final ImageView imageDisconnectTips;

  @NonNull
  public final ImageView imagePhoneCode;

  @NonNull
  public final ImageView imagePhoneTips;

  @NonNull
  public final ImageView imageWifiCode;

  @NonNull
  public final ImageView imageWifiTips;

  @NonNull
  public final TextView textBootableDescription;

  @NonNull
  public final TextView textBootableTitle;

  @NonNull
  public final TextView textDisconnectDescription;

  @NonNull
  public final TextView textDisconnectTitle;

  @NonNull
  public final TextView textPhoneDescription;

  @NonNull
  public final TextView textPhoneTitle;

  @NonNull
  public final TextView textSearchDescription;

  @NonNull
  public final TextView textSearchTips;

  @NonNull
  public final TextView textSearchTitle;

  @NonNull
  public final TextView textWifiDescription;

  @NonNull
  public final TextView textWifiTitle;

  /**
   * Stores each argument as given, with no checks of its own; bind has already rejected nulls, and
   * the argument order must match the call at the end of bind.
   */
  private ViewDeviceSearchFailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonSearchAgain, @NonNull CardView cardBootable,
      @NonNull CardView cardDisconnect, @NonNull CardView cardPhone, @NonNull CardView cardWifi,
      @NonNull ImageView imageBootableCode, @NonNull ImageView imageBootableTips,
      @NonNull ImageView imageDisconnectCode, @NonNull ImageView imageDisconnectTips,
      @NonNull ImageView imagePhoneCode, @NonNull ImageView imagePhoneTips,
      @NonNull ImageView imageWifiCode, @NonNull ImageView imageWifiTips,
      @NonNull TextView textBootableDescription, @NonNull TextView textBootableTitle,
      @NonNull TextView textDisconnectDescription, @NonNull TextView textDisconnectTitle,
      @NonNull TextView textPhoneDescription, @NonNull TextView textPhoneTitle,
      @NonNull TextView textSearchDescription, @NonNull TextView textSearchTips,
      @NonNull TextView textSearchTitle, @NonNull TextView textWifiDescription,
      @NonNull TextView textWifiTitle) {
    this.rootView = rootView;
    this.buttonSearchAgain = buttonSearchAgain;
    this.cardBootable = cardBootable;
    this.cardDisconnect = cardDisconnect;
    this.cardPhone = cardPhone;
    this.cardWifi = cardWifi;
    this.imageBootableCode = imageBootableCode;
    this.imageBootableTips = imageBootableTips;
    this.imageDisconnectCode = imageDisconnectCode;
    this.imageDisconnectTips = imageDisconnectTips;
    this.imagePhoneCode = imagePhoneCode;
    this.imagePhoneTips = imagePhoneTips;
    this.imageWifiCode = imageWifiCode;
    this.imageWifiTips = imageWifiTips;
    this.textBootableDescription = textBootableDescription;
    this.textBootableTitle = textBootableTitle;
    this.textDisconnectDescription = textDisconnectDescription;
    this.textDisconnectTitle = textDisconnectTitle;
    this.textPhoneDescription = textPhoneDescription;
    this.textPhoneTitle = textPhoneTitle;
    this.textSearchDescription = textSearchDescription;
    this.textSearchTips = textSearchTips;
    this.textSearchTitle = textSearchTitle;
    this.textWifiDescription = textWifiDescription;
    this.textWifiTitle = textWifiTitle;
  }

  /**
   * Returns the exact view passed to bind, which is the view a caller adds to a hierarchy or sets
   * as content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root is not attached, and the layout params on the layout's top element are
   * not applied, so the caller must add it and supply params.
   */
  @NonNull
  public static ViewDeviceSearchFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeviceSearchFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because true would make inflate return parent instead of
    // the layout's own root, and bind needs that root; passing parent still gives the root layout
    // params that fit it.
    View root = inflater.inflate(R.layout.view_device_search_fail, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a ConstraintLayout and whose descendants carry all twenty-four
   * IDs.
   */
  @NonNull
  public static ViewDeviceSearchFailBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    // Each step sets id before searching, so a break leaves id holding exactly the ID that was not
    // found, for the message after the block.
    missingId: {
      id = R.id.buttonSearchAgain;
      // The search covers the root's descendants. If a view with this ID exists but has another
      // type, the assignment fails with ClassCastException rather than breaking out. Because the
      // checks run in field order, with both cardPhone and cardWifi absent the message names
      // cardPhone.
      MaterialButton buttonSearchAgain = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchAgain == null) {
        break missingId;
      }

      id = R.id.cardBootable;
      CardView cardBootable = ViewBindings.findChildViewById(rootView, id);
      if (cardBootable == null) {
        break missingId;
      }

      id = R.id.cardDisconnect;
      CardView cardDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (cardDisconnect == null) {
        break missingId;
      }

      id = R.id.cardPhone;
      CardView cardPhone = ViewBindings.findChildViewById(rootView, id);
      if (cardPhone == null) {
        break missingId;
      }

      id = R.id.cardWifi;
      CardView cardWifi = ViewBindings.findChildViewById(rootView, id);
      if (cardWifi == null) {
        break missingId;
      }

      id = R.id.imageBootableCode;
      ImageView imageBootableCode = ViewBindings.findChildViewById(rootView, id);
      if (imageBootableCode == null) {
        break missingId;
      }

      id = R.id.imageBootableTips;
      ImageView imageBootableTips = ViewBindings.findChildViewById(rootView, id);
      if (imageBootableTips == null) {
        break missingId;
      }

      id = R.id.imageDisconnectCode;
      ImageView imageDisconnectCode = ViewBindings.findChildViewById(rootView, id);
      if (imageDisconnectCode == null) {
        break missingId;
      }

      id = R.id.imageDisconnectTips;
      ImageView imageDisconnectTips = ViewBindings.findChildViewById(rootView, id);
      if (imageDisconnectTips == null) {
        break missingId;
      }

      id = R.id.imagePhoneCode;
      ImageView imagePhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoneCode == null) {
        break missingId;
      }

      id = R.id.imagePhoneTips;
      ImageView imagePhoneTips = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoneTips == null) {
        break missingId;
      }

      id = R.id.imageWifiCode;
      ImageView imageWifiCode = ViewBindings.findChildViewById(rootView, id);
      if (imageWifiCode == null) {
        break missingId;
      }

      id = R.id.imageWifiTips;
      ImageView imageWifiTips = ViewBindings.findChildViewById(rootView, id);
      if (imageWifiTips == null) {
        break missingId;
      }

      id = R.id.textBootableDescription;
      TextView textBootableDescription = ViewBindings.findChildViewById(rootView, id);
      if (textBootableDescription == null) {
        break missingId;
      }

      id = R.id.textBootableTitle;
      TextView textBootableTitle = ViewBindings.findChildViewById(rootView, id);
      if (textBootableTitle == null) {
        break missingId;
      }

      id = R.id.textDisconnectDescription;
      TextView textDisconnectDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDisconnectDescription == null) {
        break missingId;
      }

      id = R.id.textDisconnectTitle;
      TextView textDisconnectTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDisconnectTitle == null) {
        break missingId;
      }

      id = R.id.textPhoneDescription;
      TextView textPhoneDescription = ViewBindings.findChildViewById(rootView, id);
      if (textPhoneDescription == null) {
        break missingId;
      }

      id = R.id.textPhoneTitle;
      TextView textPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPhoneTitle == null) {
        break missingId;
      }

      id = R.id.textSearchDescription;
      TextView textSearchDescription = ViewBindings.findChildViewById(rootView, id);
      if (textSearchDescription == null) {
        break missingId;
      }

      id = R.id.textSearchTips;
      TextView textSearchTips = ViewBindings.findChildViewById(rootView, id);
      if (textSearchTips == null) {
        break missingId;
      }

      id = R.id.textSearchTitle;
      TextView textSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSearchTitle == null) {
        break missingId;
      }

      id = R.id.textWifiDescription;
      TextView textWifiDescription = ViewBindings.findChildViewById(rootView, id);
      if (textWifiDescription == null) {
        break missingId;
      }

      id = R.id.textWifiTitle;
      TextView textWifiTitle = ViewBindings.findChildViewById(rootView, id);
      if (textWifiTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeed. The cast can still throw
      // ClassCastException if the root is not a ConstraintLayout.
      return new ViewDeviceSearchFailBinding((ConstraintLayout) rootView, buttonSearchAgain,
          cardBootable, cardDisconnect, cardPhone, cardWifi, imageBootableCode, imageBootableTips,
          imageDisconnectCode, imageDisconnectTips, imagePhoneCode, imagePhoneTips, imageWifiCode,
          imageWifiTips, textBootableDescription, textBootableTitle, textDisconnectDescription,
          textDisconnectTitle, textPhoneDescription, textPhoneTitle, textSearchDescription,
          textSearchTips, textSearchTitle, textWifiDescription, textWifiTitle);
    }
    // The resource name has the package:type/entry form, e.g. com.talvirio.inkco:id/cardWifi for
    // a missing cardWifi.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends bind by this exception, never by a null return, so callers can use every
    // field without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
