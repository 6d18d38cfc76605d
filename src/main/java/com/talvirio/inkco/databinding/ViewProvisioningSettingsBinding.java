/*
 * Wraps the view tree of R.layout.view_provisioning_settings in one typed holder. The root is a
 * ConstraintLayout holding a card, a ripple widget, tips and headline texts, and four sets of step
 * views named Cloud, Phone, Reset and Wifi. Callers can use either inflate overload or pass an
 * existing root to bind, and every path ends in bind. bind resolves each of the 22 required ids
 * before the private constructor runs, so a returned binding never holds a null view. A layout
 * lacking any id fails at bind time with a NullPointerException, not later at first use.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvirio.inkco.R;
import com.talvirio.inkco.component.WifiNetworkRippleView;

/**
 * Holds one final reference per required view plus the root, each set once in the constructor.
 * Nothing here queries the tree again, so the fields reflect the views found when bind ran.
 */
public final class ViewProvisioningSettingsBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardSteps;

  /**
   * Step views come in groups by suffix. Cloud, Phone, Reset and Wifi each have a Done image, a
   * Progress frame, an Icon text and a Title text, 16 fields in all.
   */
  @NonNull
  public final ImageView imageStepCloudDone;

  @NonNull
  public final ImageView imageStepPhoneDone;

  @NonNull
  public final ImageView imageStepResetDone;

  @NonNull
  public final ImageView imageStepWifiDone;

  @NonNull
  public final ImageView imageTips;

  @NonNull
  public final FrameLayout layoutStepCloudProgress;

  @NonNull
  public final FrameLayout layoutStepPhoneProgress;

  @NonNull
  public final FrameLayout layoutStepResetProgress;

  @NonNull
  public final FrameLayout layoutStepWifiProgress;

  @NonNull
  public final TextView textHeadHint;

  @NonNull
  public final TextView textHeadline;

  @NonNull
  public final TextView textStepCloudIcon;

  @NonNull
  public final TextView textStepCloudTitle;

  @NonNull
  public final TextView textStepPhoneIcon;

  @NonNull
  public final TextView textStepPhoneTitle;

  @NonNull
  public final TextView textStepResetIcon;

  @NonNull
  public final TextView textStepResetTitle;

  @NonNull
  public final TextView textStepWifiIcon;

  @NonNull
  public final TextView textStepWifiTitle;

  @NonNull
  public final TextView textTipsTitle;

  /**
   * This is the only field whose type comes from the app's own component package; bind fills it
   * with the same generic lookup as the platform widgets.
   */
  @NonNull
  public final WifiNetworkRippleView wifiNetworkRippleView;

  /**
   * Only bind calls this, and only after every lookup succeeded. Many parameters share a type, so
   * reordering them without changing the call in bind would compile and silently swap views.
   */
  private ViewProvisioningSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardSteps, @NonNull ImageView imageStepCloudDone,
      @NonNull ImageView imageStepPhoneDone, @NonNull ImageView imageStepResetDone,
      @NonNull ImageView imageStepWifiDone, @NonNull ImageView imageTips,
      @NonNull FrameLayout layoutStepCloudProgress, @NonNull FrameLayout layoutStepPhoneProgress,
      @NonNull FrameLayout layoutStepResetProgress, @NonNull FrameLayout layoutStepWifiProgress,
      @NonNull TextView textHeadHint, @NonNull TextView textHeadline,
      @NonNull TextView textStepCloudIcon, @NonNull TextView textStepCloudTitle,
      @NonNull TextView textStepPhoneIcon, @NonNull TextView textStepPhoneTitle,
      @NonNull TextView textStepResetIcon, @NonNull TextView textStepResetTitle,
      @NonNull TextView textStepWifiIcon, @NonNull TextView textStepWifiTitle,
      @NonNull TextView textTipsTitle, @NonNull WifiNetworkRippleView wifiNetworkRippleView) {
    // Plain assignments with no checks. The non-null promise of the annotations rests entirely on
    // bind.
    this.rootView = rootView;
    this.cardSteps = cardSteps;
    this.imageStepCloudDone = imageStepCloudDone;
    this.imageStepPhoneDone = imageStepPhoneDone;
    this.imageStepResetDone = imageStepResetDone;
    this.imageStepWifiDone = imageStepWifiDone;
    this.imageTips = imageTips;
    this.layoutStepCloudProgress = layoutStepCloudProgress;
    this.layoutStepPhoneProgress = layoutStepPhoneProgress;
    this.layoutStepResetProgress = layoutStepResetProgress;
    this.layoutStepWifiProgress = layoutStepWifiProgress;
    this.textHeadHint = textHeadHint;
    this.textHeadline = textHeadline;
    this.textStepCloudIcon = textStepCloudIcon;
    this.textStepCloudTitle = textStepCloudTitle;
    this.textStepPhoneIcon = textStepPhoneIcon;
    this.textStepPhoneTitle = textStepPhoneTitle;
    this.textStepResetIcon = textStepResetIcon;
    this.textStepResetTitle = textStepResetTitle;
    this.textStepWifiIcon = textStepWifiIcon;
    this.textStepWifiTitle = textStepWifiTitle;
    this.textTipsTitle = textTipsTitle;
    this.wifiNetworkRippleView = wifiNetworkRippleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the very view that bind received, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ViewProvisioningSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout attributes are not turned into LayoutParams, and
    // the returned root is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProvisioningSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build matching LayoutParams, but always attaches with
    // false. That makes inflate return the layout root itself rather than parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.view_provisioning_settings, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws before any binding
    // happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the add, so if bind throws, root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ViewProvisioningSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // Only the path that passes all 22 null checks reaches the return inside this block. Every
    // other path leaves it with id set to the lookup that failed.
    missingId: {
      // Lookup order only changes which id gets reported when several are missing. It does not
      // change the result when all of them are present.
      id = R.id.cardSteps;
      CardView cardSteps = ViewBindings.findChildViewById(rootView, id);
      if (cardSteps == null) {
        break missingId;
      }

      id = R.id.imageStepCloudDone;
      ImageView imageStepCloudDone = ViewBindings.findChildViewById(rootView, id);
      if (imageStepCloudDone == null) {
        break missingId;
      }

      id = R.id.imageStepPhoneDone;
      ImageView imageStepPhoneDone = ViewBindings.findChildViewById(rootView, id);
      if (imageStepPhoneDone == null) {
        break missingId;
      }

      id = R.id.imageStepResetDone;
      ImageView imageStepResetDone = ViewBindings.findChildViewById(rootView, id);
      if (imageStepResetDone == null) {
        break missingId;
      }

      id = R.id.imageStepWifiDone;
      ImageView imageStepWifiDone = ViewBindings.findChildViewById(rootView, id);
      if (imageStepWifiDone == null) {
        break missingId;
      }

      id = R.id.imageTips;
      ImageView imageTips = ViewBindings.findChildViewById(rootView, id);
      if (imageTips == null) {
        break missingId;
      }

      id = R.id.layoutStepCloudProgress;
      FrameLayout layoutStepCloudProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutStepCloudProgress == null) {
        break missingId;
      }

      id = R.id.layoutStepPhoneProgress;
      FrameLayout layoutStepPhoneProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutStepPhoneProgress == null) {
        break missingId;
      }

      id = R.id.layoutStepResetProgress;
      FrameLayout layoutStepResetProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutStepResetProgress == null) {
        break missingId;
      }

      id = R.id.layoutStepWifiProgress;
      FrameLayout layoutStepWifiProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutStepWifiProgress == null) {
        break missingId;
      }

      id = R.id.textHeadHint;
      TextView textHeadHint = ViewBindings.findChildViewById(rootView, id);
      if (textHeadHint == null) {
        break missingId;
      }

      id = R.id.textHeadline;
      TextView textHeadline = ViewBindings.findChildViewById(rootView, id);
      if (textHeadline == null) {
        break missingId;
      }

      id = R.id.textStepCloudIcon;
      TextView textStepCloudIcon = ViewBindings.findChildViewById(rootView, id);
      if (textStepCloudIcon == null) {
        break missingId;
      }

      id = R.id.textStepCloudTitle;
      TextView textStepCloudTitle = ViewBindings.findChildViewById(rootView, id);
      if (textStepCloudTitle == null) {
        break missingId;
      }

      id = R.id.textStepPhoneIcon;
      TextView textStepPhoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (textStepPhoneIcon == null) {
        break missingId;
      }

      id = R.id.textStepPhoneTitle;
      TextView textStepPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (textStepPhoneTitle == null) {
        break missingId;
      }

      id = R.id.textStepResetIcon;
      TextView textStepResetIcon = ViewBindings.findChildViewById(rootView, id);
      if (textStepResetIcon == null) {
        break missingId;
      }

      id = R.id.textStepResetTitle;
      TextView textStepResetTitle = ViewBindings.findChildViewById(rootView, id);
      if (textStepResetTitle == null) {
        break missingId;
      }

      id = R.id.textStepWifiIcon;
      TextView textStepWifiIcon = ViewBindings.findChildViewById(rootView, id);
      if (textStepWifiIcon == null) {
        break missingId;
      }

      id = R.id.textStepWifiTitle;
      TextView textStepWifiTitle = ViewBindings.findChildViewById(rootView, id);
      if (textStepWifiTitle == null) {
        break missingId;
      }

      id = R.id.textTipsTitle;
      TextView textTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTipsTitle == null) {
        break missingId;
      }

      id = R.id.wifiNetworkRippleView;
      // The generic result is cast to the declared type at this assignment. An element with this
      // id but a different class would throw ClassCastException here instead of taking the
      // missing-id path.
      WifiNetworkRippleView wifiNetworkRippleView = ViewBindings.findChildViewById(rootView, id);
      if (wifiNetworkRippleView == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout. Any other root would throw
      // ClassCastException here, but only after all 22 lookups succeeded.
      return new ViewProvisioningSettingsBinding((ConstraintLayout) rootView, cardSteps,
          imageStepCloudDone, imageStepPhoneDone, imageStepResetDone, imageStepWifiDone, imageTips,
          layoutStepCloudProgress, layoutStepPhoneProgress, layoutStepResetProgress,
          layoutStepWifiProgress, textHeadHint, textHeadline, textStepCloudIcon, textStepCloudTitle,
          textStepPhoneIcon, textStepPhoneTitle, textStepResetIcon, textStepResetTitle,
          textStepWifiIcon, textStepWifiTitle, textTipsTitle, wifiNetworkRippleView);
    }
    // getResourceName gives the full form, for example com.talvirio.inkco:id/cardSteps. Only the
    // first missing id in lookup order is reported, so restoring it may reveal the next one.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through break, so id always holds a lookup that returned null. For example, if
    // only textTipsTitle is missing, 20 lookups succeed, the 21st fails, and its name goes into
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
