/*
 * Binds the device-search layout: a Toolbar plus two included sub-layouts, each wrapped in its own
 * binding class. inflate builds R.layout.fragment_device_search and calls bind. bind finds the
 * toolbar, then each include root by id, binding each include before moving on. Finally it
 * constructs the object with the ConstraintLayout root.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvirio.inkco.R;

public final class FragmentDeviceSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A nested binding for the included search layout. Its own views are reached through this object
   * rather than through fields here.
   */
  @NonNull
  public final ViewDeviceSearchBinding viewDeviceSearch;

  @NonNull
  public final ViewDeviceSearchFailBinding viewDeviceSearchFail;

  private FragmentDeviceSearchBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar,
      @NonNull ViewDeviceSearchBinding viewDeviceSearch,
      @NonNull ViewDeviceSearchFailBinding viewDeviceSearchFail) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.viewDeviceSearch = viewDeviceSearch;
    this.viewDeviceSearchFail = viewDeviceSearchFail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by hand only when attachToParent is true, in which case
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_device_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If toolbar is present but viewDeviceSearch is missing, the block breaks with id equal to
    // R.id.viewDeviceSearch and viewDeviceSearchFail is never looked up.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewDeviceSearch;
      View viewDeviceSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewDeviceSearch == null) {
        break missingId;
      }
      // Binds the include immediately, so its binding exists before the failure view is searched
      // for.
      ViewDeviceSearchBinding binding_viewDeviceSearch = ViewDeviceSearchBinding.bind(viewDeviceSearch);

      id = R.id.viewDeviceSearchFail;
      View viewDeviceSearchFail = ViewBindings.findChildViewById(rootView, id);
      if (viewDeviceSearchFail == null) {
        break missingId;
      }
      ViewDeviceSearchFailBinding binding_viewDeviceSearchFail = ViewDeviceSearchFailBinding.bind(viewDeviceSearchFail);

      return new FragmentDeviceSearchBinding((ConstraintLayout) rootView, toolbar,
          binding_viewDeviceSearch, binding_viewDeviceSearchFail);
    }
    // Reports the first missing id by resource name and throws, so no binding with a null field is
    // ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
