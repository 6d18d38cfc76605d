/*
 * Holds typed references to the views of the Wi-Fi password screen, so callers can reach the
 * connect button, password field, remember-password row, labels and toolbar without repeated
 * lookups. Both inflate overloads create R.layout.fragment_device_wifi_password and pass the
 * result to bind. bind resolves each child ID in a fixed order and builds the instance through the
 * private constructor. An instance exists only once all ten child views have been found, and the
 * first absent ID ends binding with a NullPointerException.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvirio.inkco.R;

public final class FragmentDeviceWifiPasswordBinding implements ViewBinding {
/**
 * The root given to bind, kept private and exposed only through getRoot as the view a caller puts
 * on screen.
 */
@NonNull
private final ConstraintLayout rootView;
@NonNull
public final MaterialButton buttonConnect;
@NonNull
public final CardView cardWifiName;
@NonNull
public final CardView cardWifiPassword;
@NonNull
public final EditText editWifiPassword;
@NonNull
public final ImageView imageRememberPassword;
@NonNull
public final LinearLayout layoutRememberPassword;
@NonNull
public final TextView textTip;
@NonNull
public final TextView textTitle;
@NonNull
public final TextView textWifiName;
@NonNull
public final Toolbar toolbar;

/**
 * Private so that instances come only from bind, after every reference has been checked for null.
 */
private FragmentDeviceWifiPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonConnect, @NonNull CardView cardWifiName, @NonNull CardView cardWifiPassword, @NonNull EditText editWifiPassword, @NonNull ImageView imageRememberPassword, @NonNull LinearLayout layoutRememberPassword, @NonNull TextView textTip, @NonNull TextView textTitle, @NonNull TextView textWifiName, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonConnect = buttonConnect;
    this.cardWifiName = cardWifiName;
    this.cardWifiPassword = cardWifiPassword;
    this.editWifiPassword = editWifiPassword;
    this.imageRememberPassword = imageRememberPassword;
    this.layoutRememberPassword = layoutRememberPassword;
    this.textTip = textTip;
    this.textTitle = textTitle;
    this.textWifiName = textWifiName;
    this.toolbar = toolbar;
}

@NonNull
@Override
public ConstraintLayout getRoot() {
    return rootView;
}

@NonNull
public static FragmentDeviceWifiPasswordBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // No parent is given, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(layoutInflater, null, false);
}

@NonNull
public static FragmentDeviceWifiPasswordBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
    // The parent is used only so the inflater can build matching layout parameters for the root.
    // Attaching is left to addView below, so bind still receives the inflated root rather than the
    // parent. When attachToParent is true, viewGroup must be non-null because addView is called on
    // it.
    View layout = layoutInflater.inflate(R.layout.fragment_device_wifi_password, viewGroup, false);
    if (attachToParent) {
        viewGroup.addView(layout);
    }
    return bind(layout);
}

@NonNull
public static FragmentDeviceWifiPasswordBinding bind(@NonNull View view) {
    // id always holds the ID being looked up, so after a break out of the labelled block it names
    // the missing view. For example, if buttonConnect and cardWifiName are found but
    // cardWifiPassword is not, id equals R.id.cardWifiPassword. The label toolbar is separate from
    // the local variable of the same name.
    int id = R.id.buttonConnect;
    toolbar: {
        MaterialButton buttonConnect = ViewBindings.findChildViewById(view, id);
        if (buttonConnect == null) {
            break toolbar;
        }
        id = R.id.cardWifiName;
        CardView cardWifiName = ViewBindings.findChildViewById(view, id);
        if (cardWifiName == null) {
            break toolbar;
        }
        id = R.id.cardWifiPassword;
        CardView cardWifiPassword = ViewBindings.findChildViewById(view, id);
        if (cardWifiPassword == null) {
            break toolbar;
        }
        id = R.id.editWifiPassword;
        EditText editWifiPassword = ViewBindings.findChildViewById(view, id);
        if (editWifiPassword == null) {
            break toolbar;
        }
        id = R.id.imageRememberPassword;
        ImageView imageRememberPassword = ViewBindings.findChildViewById(view, id);
        if (imageRememberPassword == null) {
            break toolbar;
        }
        id = R.id.layoutRememberPassword;
        LinearLayout layoutRememberPassword = ViewBindings.findChildViewById(view, id);
        if (layoutRememberPassword == null) {
            break toolbar;
        }
        id = R.id.textTip;
        TextView textTip = ViewBindings.findChildViewById(view, id);
        if (textTip == null) {
            break toolbar;
        }
        id = R.id.textTitle;
        TextView textTitle = ViewBindings.findChildViewById(view, id);
        if (textTitle == null) {
            break toolbar;
        }
        id = R.id.textWifiName;
        TextView textWifiName = ViewBindings.findChildViewById(view, id);
        if (textWifiName == null) {
            break toolbar;
        }
        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar == null) {
            break toolbar;
        }
        // Reached only when all ten lookups succeed; the root must be a ConstraintLayout or the
        // cast throws ClassCastException.
        return new FragmentDeviceWifiPasswordBinding((ConstraintLayout) view, buttonConnect, cardWifiName, cardWifiPassword, editWifiPassword, imageRememberPassword, layoutRememberPassword, textTip, textTitle, textWifiName, toolbar);
    }
    // Turns the numeric ID into its resource name for the message, e.g.
    // com.talvirio.inkco:id/toolbar.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
