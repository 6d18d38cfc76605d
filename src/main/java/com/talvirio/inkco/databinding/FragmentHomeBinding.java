/*
 * Binds the home screen layout, whose root ConstraintLayout holds a HomeDeviceView and a
 * HomeEmptyView, and exposes both as final fields. inflate builds R.layout.fragment_home and calls
 * bind, which requires both IDs to be present and otherwise throws a NullPointerException naming
 * the first absent one.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvirio.inkco.R;
import com.talvirio.inkco.component.HomeDeviceView;
import com.talvirio.inkco.component.HomeEmptyView;

public final class FragmentHomeBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;
@NonNull
public final HomeDeviceView homeDeviceView;
@NonNull
public final HomeEmptyView homeEmptyView;

private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull HomeDeviceView homeDeviceView, @NonNull HomeEmptyView homeEmptyView) {
    this.rootView = rootView;
    this.homeDeviceView = homeDeviceView;
    this.homeEmptyView = homeEmptyView;
}

@NonNull
@Override
public ConstraintLayout getRoot() {
    return rootView;
}

@NonNull
public static FragmentHomeBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // With no parent, the root gets no container layout parameters and is not attached.
    return inflate(layoutInflater, null, false);
}

@NonNull
public static FragmentHomeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
    // viewGroup only sets the root's layout parameters here; with attachToParent true it must be
    // non-null for addView.
    View layout = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
    if (attachToParent) {
        viewGroup.addView(layout);
    }
    return bind(layout);
}

@NonNull
public static FragmentHomeBinding bind(@NonNull View view) {
    // If homeDeviceView is found but homeEmptyView is not, id has already been set to
    // R.id.homeEmptyView when the break runs, so that name appears in the message.
    int id = R.id.homeDeviceView;
    homeEmptyView: {
        HomeDeviceView homeDeviceView = ViewBindings.findChildViewById(view, id);
        if (homeDeviceView == null) {
            break homeEmptyView;
        }
        id = R.id.homeEmptyView;
        HomeEmptyView homeEmptyView = ViewBindings.findChildViewById(view, id);
        if (homeEmptyView == null) {
            break homeEmptyView;
        }
        // Requires the root to be a ConstraintLayout; any other root type fails the cast.
        return new FragmentHomeBinding((ConstraintLayout) view, homeDeviceView, homeEmptyView);
    }
    // Gives a readable name, e.g. com.talvirio.inkco:id/homeEmptyView.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
