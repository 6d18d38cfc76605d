/*
 * Holds the views of the view_login_sheet layout: its root ConstraintLayout plus twenty-seven
 * child views, including four EditText inputs, two ImageButtons, nested container layouts and a
 * constraint Barrier. Callers get an instance from either inflate overload, which builds the tree
 * and passes it to bind, or by calling bind on an existing tree. bind looks up every id before the
 * private constructor runs. The binding only stores references and sets no listeners, text or
 * visibility, so everything the sheet shows is driven by the caller through these public fields.
 * Every view is required, so a layout variant that drops any one of them cannot be bound at all.
 */
package com.talvirio.inkco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvirio.inkco.R;

public final class ViewLoginSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionRow;

  /**
   * Declared as a plain TextView rather than a button, so callers use TextView's click and text
   * methods on it. A Button in the layout would still bind, since Button extends TextView.
   */
  @NonNull
  public final TextView buttonGetCode;

  @NonNull
  public final MaterialButton buttonPrimary;

  @NonNull
  public final ImageButton buttonToggleConfirmPassword;

  @NonNull
  public final ImageButton buttonTogglePassword;

  /**
   * codeDivider and phoneDivider are bare View instances, so only View methods such as visibility
   * or background changes apply to them.
   */
  @NonNull
  public final View codeDivider;

  /**
   * codeField and phoneField are nested ConstraintLayouts. Views inside them are still bound as
   * separate fields because each lookup in bind searches the whole subtree below the root, not
   * just its direct children.
   */
  @NonNull
  public final ConstraintLayout codeField;

  @NonNull
  public final FrameLayout confirmPasswordField;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editConfirmPassword;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final EditText editPhone;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageTitleIcon;

  @NonNull
  public final FrameLayout passwordField;

  @NonNull
  public final View phoneDivider;

  @NonNull
  public final ConstraintLayout phoneField;

  /**
   * A Barrier is a ConstraintLayout helper whose position follows the views it references. Hiding
   * or resizing those views moves it, along with anything constrained to it.
   */
  @NonNull
  public final Barrier secondFieldBarrier;

  @NonNull
  public final TextView textCodeLogin;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textForgotPassword;

  @NonNull
  public final TextView textPhoneHead;

  @NonNull
  public final TextView textSecondary;

  @NonNull
  public final TextView textTip;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final LinearLayout titleRow;

  /**
   * Takes twenty-eight view arguments in field order. Several share a type, such as the four
   * EditTexts, so swapping two of them would still compile. The call at the end of bind must
   * therefore keep exactly this order.
   */
  private ViewLoginSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionRow, @NonNull TextView buttonGetCode,
      @NonNull MaterialButton buttonPrimary,
      @NonNull ImageButton buttonToggleConfirmPassword, @NonNull ImageButton buttonTogglePassword,
      @NonNull View codeDivider, @NonNull ConstraintLayout codeField,
      @NonNull FrameLayout confirmPasswordField, @NonNull EditText editCode,
      @NonNull EditText editConfirmPassword, @NonNull EditText editPassword,
      @NonNull EditText editPhone, @NonNull ImageView imageBack, @NonNull ImageView imageClose,
      @NonNull ImageView imageTitleIcon, @NonNull FrameLayout passwordField,
      @NonNull View phoneDivider, @NonNull ConstraintLayout phoneField,
      @NonNull Barrier secondFieldBarrier, @NonNull TextView textCodeLogin,
      @NonNull TextView textDescription, @NonNull TextView textForgotPassword,
      @NonNull TextView textPhoneHead, @NonNull TextView textSecondary, @NonNull TextView textTip,
      @NonNull TextView textTitle, @NonNull LinearLayout titleRow) {
    this.rootView = rootView;
    this.actionRow = actionRow;
    this.buttonGetCode = buttonGetCode;
    this.buttonPrimary = buttonPrimary;
    this.buttonToggleConfirmPassword = buttonToggleConfirmPassword;
    this.buttonTogglePassword = buttonTogglePassword;
    this.codeDivider = codeDivider;
    this.codeField = codeField;
    this.confirmPasswordField = confirmPasswordField;
    this.editCode = editCode;
    this.editConfirmPassword = editConfirmPassword;
    this.editPassword = editPassword;
    this.editPhone = editPhone;
    this.imageBack = imageBack;
    this.imageClose = imageClose;
    this.imageTitleIcon = imageTitleIcon;
    this.passwordField = passwordField;
    this.phoneDivider = phoneDivider;
    this.phoneField = phoneField;
    this.secondFieldBarrier = secondFieldBarrier;
    this.textCodeLogin = textCodeLogin;
    this.textDescription = textDescription;
    this.textForgotPassword = textForgotPassword;
    this.textPhoneHead = textPhoneHead;
    this.textSecondary = textSecondary;
    this.textTip = textTip;
    this.textTitle = textTitle;
    this.titleRow = titleRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoginSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent only lends layout parameters during inflation, and
    // attaching is done separately below. A caller passing attachToParent true must therefore
    // supply a non-null parent.
    View root = inflater.inflate(R.layout.view_login_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in alphabetical order of field name. When several views are absent, the error
   * names the first missing one in that order: with both editCode and textTip gone, the break
   * happens at editCode and textTip is never searched.
   */
  @NonNull
  public static ViewLoginSheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set.
    int id;
    missingId: {
      id = R.id.actionRow;
      // findChildViewById walks the root's children and returns the first match from findViewById
      // on each. If the root is not a ViewGroup, nothing is found, and this first lookup already
      // breaks out with actionRow.
      LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = R.id.buttonGetCode;
      TextView buttonGetCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetCode == null) {
        break missingId;
      }

      id = R.id.buttonPrimary;
      MaterialButton buttonPrimary = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrimary == null) {
        break missingId;
      }

      id = R.id.buttonToggleConfirmPassword;
      ImageButton buttonToggleConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggleConfirmPassword == null) {
        break missingId;
      }

      id = R.id.buttonTogglePassword;
      ImageButton buttonTogglePassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonTogglePassword == null) {
        break missingId;
      }

      id = R.id.codeDivider;
      View codeDivider = ViewBindings.findChildViewById(rootView, id);
      if (codeDivider == null) {
        break missingId;
      }

      id = R.id.codeField;
      ConstraintLayout codeField = ViewBindings.findChildViewById(rootView, id);
      if (codeField == null) {
        break missingId;
      }

      id = R.id.confirmPasswordField;
      FrameLayout confirmPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordField == null) {
        break missingId;
      }

      id = R.id.editCode;
      EditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.editConfirmPassword;
      EditText editConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (editConfirmPassword == null) {
        break missingId;
      }

      id = R.id.editPassword;
      EditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.editPhone;
      EditText editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.imageBack;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.imageClose;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.imageTitleIcon;
      ImageView imageTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageTitleIcon == null) {
        break missingId;
      }

      id = R.id.passwordField;
      FrameLayout passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.phoneDivider;
      View phoneDivider = ViewBindings.findChildViewById(rootView, id);
      if (phoneDivider == null) {
        break missingId;
      }

      id = R.id.phoneField;
      ConstraintLayout phoneField = ViewBindings.findChildViewById(rootView, id);
      if (phoneField == null) {
        break missingId;
      }

      id = R.id.secondFieldBarrier;
      // The found view is cast to the declared type only at this assignment. A view with a
      // matching id but another class, such as a plain View where a Barrier is expected, throws
      // ClassCastException here instead of the missing-view message.
      Barrier secondFieldBarrier = ViewBindings.findChildViewById(rootView, id);
      if (secondFieldBarrier == null) {
        break missingId;
      }

      id = R.id.textCodeLogin;
      TextView textCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (textCodeLogin == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textForgotPassword;
      TextView textForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (textForgotPassword == null) {
        break missingId;
      }

      id = R.id.textPhoneHead;
      TextView textPhoneHead = ViewBindings.findChildViewById(rootView, id);
      if (textPhoneHead == null) {
        break missingId;
      }

      id = R.id.textSecondary;
      TextView textSecondary = ViewBindings.findChildViewById(rootView, id);
      if (textSecondary == null) {
        break missingId;
      }

      id = R.id.textTip;
      TextView textTip = ViewBindings.findChildViewById(rootView, id);
      if (textTip == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.titleRow;
      LinearLayout titleRow = ViewBindings.findChildViewById(rootView, id);
      if (titleRow == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups succeeded. The root must itself be a
      // ConstraintLayout, or the cast throws ClassCastException.
      return new ViewLoginSheetBinding((ConstraintLayout) rootView, actionRow, buttonGetCode,
          buttonPrimary, buttonToggleConfirmPassword, buttonTogglePassword, codeDivider, codeField,
          confirmPasswordField, editCode, editConfirmPassword, editPassword, editPhone, imageBack,
          imageClose, imageTitleIcon, passwordField, phoneDivider, phoneField, secondFieldBarrier,
          textCodeLogin, textDescription, textForgotPassword, textPhoneHead, textSecondary,
          textTip, textTitle, titleRow);
    }
    // id holds whichever lookup failed, for example R.id.secondFieldBarrier. getResourceName
    // expands it to its qualified package:id/name form so the exception names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
