/*
 * Binds the layout R.layout.fragment_mine, whose views include an avatar image, user name and
 * login labels, an add-device row, an empty-device container and a ViewPager2 for devices, and
 * exposes each as a final field. inflate creates the layout and calls bind, which looks up nine
 * child IDs in order and constructs the binding only if all are found. The first missing ID ends
 * binding with a NullPointerException that names it, and the root itself must be a
 * ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.imageview.ShapeableImageView;
import com.talvirio.inkco.R;

public final class FragmentMineBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;
@NonNull
public final ImageView imageAddDevice;
@NonNull
public final ShapeableImageView imageAvatar;
@NonNull
public final ImageView imageEmptyAdd;
/**
 * A ConstraintLayout found by ID beneath the root, distinct from rootView.
 */
@NonNull
public final ConstraintLayout layoutAddDevice;
@NonNull
public final FrameLayout layoutEmptyDevice;
@NonNull
public final ViewPager2 pagerDevice;
@NonNull
public final TextView textAddDevice;
@NonNull
public final TextView textLogin;
@NonNull
public final TextView textUserName;

/**
 * Private so instances come only from bind, after all nine lookups have returned non-null views.
 */
private FragmentMineBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageAddDevice, @NonNull ShapeableImageView imageAvatar, @NonNull ImageView imageEmptyAdd, @NonNull ConstraintLayout layoutAddDevice, @NonNull FrameLayout layoutEmptyDevice, @NonNull ViewPager2 pagerDevice, @NonNull TextView textAddDevice, @NonNull TextView textLogin, @NonNull TextView textUserName) {
    this.rootView = rootView;
    this.imageAddDevice = imageAddDevice;
    this.imageAvatar = imageAvatar;
    this.imageEmptyAdd = imageEmptyAdd;
    this.layoutAddDevice = layoutAddDevice;
    this.layoutEmptyDevice = layoutEmptyDevice;
    this.pagerDevice = pagerDevice;
    this.textAddDevice = textAddDevice;
    this.textLogin = textLogin;
    this.textUserName = textUserName;
}

@NonNull
@Override
public ConstraintLayout getRoot() {
    return rootView;
}

@NonNull
public static FragmentMineBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // No parent is given, so the root gets no container layout parameters and stays detached.
    return inflate(layoutInflater, null, false);
}

@NonNull
public static FragmentMineBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
    // The parent serves only to build the root's layout parameters; addView does the attaching and
    // needs viewGroup non-null when attachToParent is true.
    View layout = layoutInflater.inflate(R.layout.fragment_mine, viewGroup, false);
    if (attachToParent) {
        viewGroup.addView(layout);
    }
    return bind(layout);
}

@NonNull
public static FragmentMineBinding bind(@NonNull View view) {
    // id is set before each lookup, so after a break it names the first view that was not found.
    // For example, if the first five views exist but pagerDevice does not, id is R.id.pagerDevice
    // when control leaves the block.
    int id = R.id.imageAddDevice;
    missingView: {
        ImageView imageAddDevice = ViewBindings.findChildViewById(view, id);
        if (imageAddDevice == null) {
            break missingView;
        }
        id = R.id.imageAvatar;
        ShapeableImageView imageAvatar = ViewBindings.findChildViewById(view, id);
        if (imageAvatar == null) {
            break missingView;
        }
        id = R.id.imageEmptyAdd;
        ImageView imageEmptyAdd = ViewBindings.findChildViewById(view, id);
        if (imageEmptyAdd == null) {
            break missingView;
        }
        id = R.id.layoutAddDevice;
        ConstraintLayout layoutAddDevice = ViewBindings.findChildViewById(view, id);
        if (layoutAddDevice == null) {
            break missingView;
        }
        id = R.id.layoutEmptyDevice;
        FrameLayout layoutEmptyDevice = ViewBindings.findChildViewById(view, id);
        if (layoutEmptyDevice == null) {
            break missingView;
        }
        id = R.id.pagerDevice;
        ViewPager2 pagerDevice = ViewBindings.findChildViewById(view, id);
        if (pagerDevice == null) {
            break missingView;
        }
        id = R.id.textAddDevice;
        TextView textAddDevice = ViewBindings.findChildViewById(view, id);
        if (textAddDevice == null) {
            break missingView;
        }
        id = R.id.textLogin;
        TextView textLogin = ViewBindings.findChildViewById(view, id);
        if (textLogin == null) {
            break missingView;
        }
        id = R.id.textUserName;
        TextView textUserName = ViewBindings.findChildViewById(view, id);
        if (textUserName == null) {
            break missingView;
        }
        // The nine views are passed in constructor order; the cast throws ClassCastException if
        // the root is not a ConstraintLayout.
        return new FragmentMineBinding((ConstraintLayout) view, imageAddDevice, imageAvatar, imageEmptyAdd, layoutAddDevice, layoutEmptyDevice, pagerDevice, textAddDevice, textLogin, textUserName);
    }
    // Resolves the ID to a name such as com.talvirio.inkco:id/pagerDevice.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
