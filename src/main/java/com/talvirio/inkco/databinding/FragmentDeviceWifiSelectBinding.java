/*
 * Gives typed access to the views of the Wi-Fi network selection layout: a refresh progress
 * indicator, the network list, two text labels and the toolbar. inflate creates
 * R.layout.fragment_device_wifi_select and hands it to bind. bind looks up all five child IDs in
 * order and only then builds the instance, and the first ID not found ends binding with a
 * NullPointerException that names it.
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

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.talvirio.inkco.R;

public final class FragmentDeviceWifiSelectBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;
@NonNull
public final CircularProgressIndicator progressRefresh;
@NonNull
public final RecyclerView recyclerWifiNetworks;
@NonNull
public final TextView textOptionalNetwork;
@NonNull
public final TextView textRefresh;
@NonNull
public final Toolbar toolbar;

/**
 * Private so the only route to an instance is bind, after all five references have been found.
 */
private FragmentDeviceWifiSelectBinding(@NonNull ConstraintLayout rootView, @NonNull CircularProgressIndicator progressRefresh, @NonNull RecyclerView recyclerWifiNetworks, @NonNull TextView textOptionalNetwork, @NonNull TextView textRefresh, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.progressRefresh = progressRefresh;
    this.recyclerWifiNetworks = recyclerWifiNetworks;
    this.textOptionalNetwork = textOptionalNetwork;
    this.textRefresh = textRefresh;
    this.toolbar = toolbar;
}

@NonNull
@Override
public ConstraintLayout getRoot() {
    return rootView;
}

@NonNull
public static FragmentDeviceWifiSelectBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // No parent is given, so the root keeps no container layout parameters and is left detached.
    return inflate(layoutInflater, null, false);
}

@NonNull
public static FragmentDeviceWifiSelectBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens through addView, so bind still
    // receives the inflated root. viewGroup must be non-null when attachToParent is true.
    View layout = layoutInflater.inflate(R.layout.fragment_device_wifi_select, viewGroup, false);
    if (attachToParent) {
        viewGroup.addView(layout);
    }
    return bind(layout);
}

@NonNull
public static FragmentDeviceWifiSelectBinding bind(@NonNull View view) {
    // Each step overwrites id before its lookup, so after a break id is the first ID that was not
    // found. For example, it is R.id.textRefresh if the first three views exist but that one does
    // not.
    int id = R.id.progressRefresh;
    toolbar: {
        CircularProgressIndicator progressRefresh = ViewBindings.findChildViewById(view, id);
        if (progressRefresh == null) {
            break toolbar;
        }
        id = R.id.recyclerWifiNetworks;
        RecyclerView recyclerWifiNetworks = ViewBindings.findChildViewById(view, id);
        if (recyclerWifiNetworks == null) {
            break toolbar;
        }
        id = R.id.textOptionalNetwork;
        TextView textOptionalNetwork = ViewBindings.findChildViewById(view, id);
        if (textOptionalNetwork == null) {
            break toolbar;
        }
        id = R.id.textRefresh;
        TextView textRefresh = ViewBindings.findChildViewById(view, id);
        if (textRefresh == null) {
            break toolbar;
        }
        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar == null) {
            break toolbar;
        }
        // The root must be a ConstraintLayout or the cast throws ClassCastException.
        return new FragmentDeviceWifiSelectBinding((ConstraintLayout) view, progressRefresh, recyclerWifiNetworks, textOptionalNetwork, textRefresh, toolbar);
    }
    // Resolves the ID to a name such as com.talvirio.inkco:id/textRefresh for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
