/*
 * Holds typed references to the login screen layout: three buttons, three ConstraintLayout
 * guidelines, three text labels, the toolbar and the root itself. inflate builds
 * R.layout.fragment_login and passes the view to bind. bind looks up ten child IDs in order, takes
 * rootLayout from the root view itself, and constructs the binding only if every lookup succeeds.
 * A missing child stops binding with a NullPointerException that names its ID.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvirio.inkco.R;

public final class FragmentLoginBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;
@NonNull
public final MaterialButton buttonPassword;
@NonNull
public final MaterialButton buttonPhone;
@NonNull
public final ImageButton buttonWechat;
/**
 * The guidelines are required views like the others, so removing one from the layout makes bind
 * fail even though they only position other views.
 */
@NonNull
public final Guideline guidelineBottom;
@NonNull
public final Guideline guidelineLoginTop;
@NonNull
public final Guideline guidelineTop;
/**
 * The same object as rootView, held under a public name so callers can reach the root
 * ConstraintLayout directly.
 */
@NonNull
public final ConstraintLayout rootLayout;
@NonNull
public final TextView textAgreement;
@NonNull
public final TextView textDescription;
@NonNull
public final TextView textTitle;
@NonNull
public final Toolbar toolbar;

/**
 * Private so instances are built only by bind, once all ten looked-up views are non-null.
 */
private FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonPassword, @NonNull MaterialButton buttonPhone, @NonNull ImageButton buttonWechat, @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineLoginTop, @NonNull Guideline guidelineTop, @NonNull ConstraintLayout rootLayout, @NonNull TextView textAgreement, @NonNull TextView textDescription, @NonNull TextView textTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonPassword = buttonPassword;
    this.buttonPhone = buttonPhone;
    this.buttonWechat = buttonWechat;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLoginTop = guidelineLoginTop;
    this.guidelineTop = guidelineTop;
    this.rootLayout = rootLayout;
    this.textAgreement = textAgreement;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
}

@NonNull
@Override
public ConstraintLayout getRoot() {
    return rootView;
}

@NonNull
public static FragmentLoginBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // No parent is given, so the root gets no container layout parameters and stays detached.
    return inflate(layoutInflater, null, false);
}

@NonNull
public static FragmentLoginBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is done by addView, which needs a
    // non-null viewGroup when attachToParent is true.
    View layout = layoutInflater.inflate(R.layout.fragment_login, viewGroup, false);
    if (attachToParent) {
        viewGroup.addView(layout);
    }
    return bind(layout);
}

@NonNull
public static FragmentLoginBinding bind(@NonNull View view) {
    // id tracks the lookup in progress, so the message names the first view not found. For
    // example, if the three buttons and guidelineBottom are found but guidelineLoginTop is not, id
    // is R.id.guidelineLoginTop at the break.
    int id = R.id.buttonPassword;
    toolbar: {
        MaterialButton buttonPassword = ViewBindings.findChildViewById(view, id);
        if (buttonPassword == null) {
            break toolbar;
        }
        id = R.id.buttonPhone;
        MaterialButton buttonPhone = ViewBindings.findChildViewById(view, id);
        if (buttonPhone == null) {
            break toolbar;
        }
        id = R.id.buttonWechat;
        ImageButton buttonWechat = ViewBindings.findChildViewById(view, id);
        if (buttonWechat == null) {
            break toolbar;
        }
        id = R.id.guidelineBottom;
        Guideline guidelineBottom = ViewBindings.findChildViewById(view, id);
        if (guidelineBottom == null) {
            break toolbar;
        }
        id = R.id.guidelineLoginTop;
        Guideline guidelineLoginTop = ViewBindings.findChildViewById(view, id);
        if (guidelineLoginTop == null) {
            break toolbar;
        }
        id = R.id.guidelineTop;
        Guideline guidelineTop = ViewBindings.findChildViewById(view, id);
        if (guidelineTop == null) {
            break toolbar;
        }
        // rootLayout is the root cast directly rather than a lookup, so it has no failure branch
        // and leaves id unchanged. A root that is not a ConstraintLayout throws ClassCastException
        // here, before the remaining lookups.
        ConstraintLayout rootLayout = (ConstraintLayout) view;
        id = R.id.textAgreement;
        TextView textAgreement = ViewBindings.findChildViewById(view, id);
        if (textAgreement == null) {
            break toolbar;
        }
        id = R.id.textDescription;
        TextView textDescription = ViewBindings.findChildViewById(view, id);
        if (textDescription == null) {
            break toolbar;
        }
        id = R.id.textTitle;
        TextView textTitle = ViewBindings.findChildViewById(view, id);
        if (textTitle == null) {
            break toolbar;
        }
        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar == null) {
            break toolbar;
        }
        // view is passed twice, once as rootView and once as rootLayout.
        return new FragmentLoginBinding((ConstraintLayout) view, buttonPassword, buttonPhone, buttonWechat, guidelineBottom, guidelineLoginTop, guidelineTop, rootLayout, textAgreement, textDescription, textTitle, toolbar);
    }
    // Resolves the ID to a name like com.talvirio.inkco:id/textAgreement for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
