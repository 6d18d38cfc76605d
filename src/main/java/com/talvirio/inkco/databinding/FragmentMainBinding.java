/*
 * Binds the main screen layout, a ConstraintLayout holding a HomeBottomBarView and a FrameLayout
 * content container, and keeps both as final fields. inflate builds R.layout.fragment_main and
 * calls bind, which requires both IDs and throws a NullPointerException naming the first one
 * absent.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvirio.inkco.R;
import com.talvirio.inkco.component.HomeBottomBarView;

public final class FragmentMainBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;
@NonNull
public final HomeBottomBarView homeBottomBar;
@NonNull
public final FrameLayout mainContentContainer;

private FragmentMainBinding(@NonNull ConstraintLayout rootView, @NonNull HomeBottomBarView homeBottomBar, @NonNull FrameLayout mainContentContainer) {
    this.rootView = rootView;
    this.homeBottomBar = homeBottomBar;
    this.mainContentContainer = mainContentContainer;
}

@NonNull
@Override
public ConstraintLayout getRoot() {
    return rootView;
}

@NonNull
public static FragmentMainBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // The root is inflated without a parent, so it has no container layout parameters and is not
    // attached.
    return inflate(layoutInflater, null, false);
}

@NonNull
public static FragmentMainBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
    // viewGroup only supplies layout parameters; addView attaches the root and needs viewGroup
    // non-null when attachToParent is true.
    View layout = layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);
    if (attachToParent) {
        viewGroup.addView(layout);
    }
    return bind(layout);
}

@NonNull
public static FragmentMainBinding bind(@NonNull View view) {
    // The label missingView marks where control goes when a lookup fails. At that point id is the
    // failed ID, for example R.id.homeBottomBar if the first lookup already returns null.
    int id = R.id.homeBottomBar;
    missingView: {
        HomeBottomBarView homeBottomBar = ViewBindings.findChildViewById(view, id);
        if (homeBottomBar == null) {
            break missingView;
        }
        id = R.id.mainContentContainer;
        FrameLayout mainContentContainer = ViewBindings.findChildViewById(view, id);
        if (mainContentContainer == null) {
            break missingView;
        }
        // The root must be a ConstraintLayout or this cast throws ClassCastException.
        return new FragmentMainBinding((ConstraintLayout) view, homeBottomBar, mainContentContainer);
    }
    // Gives a name such as com.talvirio.inkco:id/mainContentContainer.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
