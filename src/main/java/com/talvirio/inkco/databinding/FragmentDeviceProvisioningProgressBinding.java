/*
 * Binds the provisioning-progress layout, whose ConstraintLayout root holds a title, a toolbar and
 * three included sub-layouts. inflate builds the tree and calls bind. bind finds each sub-layout's
 * root view by id and passes it to that sub-layout's own binding class, so the result holds three
 * child binding objects alongside the plain views. The child bindings are created in the order
 * done, fail, settings, each right after its view is found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvirio.inkco.R;

public final class FragmentDeviceProvisioningProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A nested binding rather than a View: the included layout's fields are reached through this
   * object, for example viewProvisioningDone followed by a field of that binding.
   */
  @NonNull
  public final ViewProvisioningSettingsDoneBinding viewProvisioningDone;

  @NonNull
  public final ViewProvisioningSettingsFailBinding viewProvisioningFail;

  @NonNull
  public final ViewProvisioningSettingsBinding viewProvisioningSettings;

  private FragmentDeviceProvisioningProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textTitle, @NonNull Toolbar toolbar,
      @NonNull ViewProvisioningSettingsDoneBinding viewProvisioningDone,
      @NonNull ViewProvisioningSettingsFailBinding viewProvisioningFail,
      @NonNull ViewProvisioningSettingsBinding viewProvisioningSettings) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
    this.viewProvisioningDone = viewProvisioningDone;
    this.viewProvisioningFail = viewProvisioningFail;
    this.viewProvisioningSettings = viewProvisioningSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceProvisioningProgressBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceProvisioningProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_provisioning_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceProvisioningProgressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Success leaves by the return at the end of this block, and any break reaches the exception
    // with id naming the lookup that failed.
    missingId: {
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

      id = R.id.viewProvisioningDone;
      // Held as a plain View because only its presence is checked at this level. Its typed
      // children come from the nested bind on the next line.
      View viewProvisioningDone = ViewBindings.findChildViewById(rootView, id);
      if (viewProvisioningDone == null) {
        break missingId;
      }
      // The nested bind runs before the next id is checked, so anything it throws for the included
      // layout surfaces before viewProvisioningFail is looked up.
      ViewProvisioningSettingsDoneBinding binding_viewProvisioningDone = ViewProvisioningSettingsDoneBinding.bind(viewProvisioningDone);

      id = R.id.viewProvisioningFail;
      View viewProvisioningFail = ViewBindings.findChildViewById(rootView, id);
      if (viewProvisioningFail == null) {
        break missingId;
      }
      ViewProvisioningSettingsFailBinding binding_viewProvisioningFail = ViewProvisioningSettingsFailBinding.bind(viewProvisioningFail);

      id = R.id.viewProvisioningSettings;
      View viewProvisioningSettings = ViewBindings.findChildViewById(rootView, id);
      if (viewProvisioningSettings == null) {
        break missingId;
      }
      ViewProvisioningSettingsBinding binding_viewProvisioningSettings = ViewProvisioningSettingsBinding.bind(viewProvisioningSettings);

      // The cast happens only after all five lookups and nested binds succeed, so a root that is
      // not a ConstraintLayout is reported last.
      return new FragmentDeviceProvisioningProgressBinding((ConstraintLayout) rootView, textTitle,
          toolbar, binding_viewProvisioningDone, binding_viewProvisioningFail,
          binding_viewProvisioningSettings);
    }
    // For an included layout, the id reported is that of the include's root view, not a view
    // inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
