/*
 * Shows a bottom-sheet login dialog that switches between the five LoginSheetScreen values (phone
 * code, password, forgot password, set password and the WeChat phone binding) inside a single
 * inflated layout. User input goes into a LoginViewModel shared with the parent fragment, and each
 * uiState emission comes back through renderState, which syncs the text fields, moves between
 * screens, enables buttons, shows the loading dialog and reports errors. The local `screen` field
 * decides what renderScreen shows and which view-model call each button makes. showScreen changes
 * it with a slide animation, using a bitmap snapshot of the old screen as a temporary overlay. The
 * starting screen comes from the arguments written by newInstance.
 */
package com.talvirio.inkco.feature.login.dailog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.talvirio.inkco.R
import com.talvirio.inkco.core.util.collectOnStarted
import com.talvirio.inkco.databinding.DialogPhoneLoginBinding
import com.talvirio.inkco.feature.login.LoginSheetScreen
import com.talvirio.inkco.feature.login.LoginUiState
import com.talvirio.inkco.feature.login.LoginViewModel
import com.talvirio.inkco.feature.login.PhoneLoginStep
import com.talvirio.inkco.feature.web.navigateToWebView
import com.talvirio.inkco.utils.LoadingDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PhoneLoginDialogFragment : Hilt_PhoneLoginDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the `binding` getter throws
     * IllegalStateException if it is read outside that window, for example from a late callback.
     */
    private var _binding: DialogPhoneLoginBinding? = null
    private val binding get() = checkNotNull(_binding)
    /**
     * Current screen, used by every click handler and by renderScreen and renderPrimaryEnabled;
     * only onCreate and showScreen assign it.
     */
    private var screen: LoginSheetScreen = LoginSheetScreen.PHONE

    /**
     * Scoped to the parent fragment, so this dialog and its parent share the same login state and
     * it outlives the dialog; requireParentFragment throws if the dialog is not shown as a child
     * fragment.
     */
    private val viewModel: LoginViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Both password fields start masked; each flag flips on its toggle button's click.
     */
    private var passwordVisible = false
    private var confirmPasswordVisible = false
    /**
     * Snapshot overlay of the outgoing screen while a transition runs, null otherwise; kept so a
     * new transition or onDestroyView can remove it.
     */
    private var transitionView: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument, or a name that is not a LoginSheetScreen constant (valueOf throws,
        // runCatching turns that into null), falls back to PHONE.
        screen = arguments
            ?.getString(ARG_SCREEN)
            ?.let { value -> runCatching { LoginSheetScreen.valueOf(value) }.getOrNull() }
            ?: LoginSheetScreen.PHONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DialogPhoneLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getTheme(): Int = R.style.BottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Draws edge to edge behind a transparent navigation bar; the bottom inset is added back
        // as padding in setupBottomSheet so the content stays above the bar.
        return BottomSheetDialog(requireContext(), theme).apply {
            window?.let { window ->
                WindowCompat.setDecorFitsSystemWindows(window, false)
                window.navigationBarColor = Color.TRANSPARENT
                // isNavigationBarContrastEnforced exists only from API 29; without turning it off
                // the system could lay a scrim over the transparent bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    window.isNavigationBarContrastEnforced = false
                }
                // Light-bar appearance gives dark navigation icons, readable over the sheet's
                // background.
                WindowCompat.getInsetsController(window, window.decorView).apply {
                    isAppearanceLightNavigationBars = true
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAgreementText()
        setupInteractions()
        // renderScreen runs before observeState so the layout matches `screen` before the first
        // state emission arrives; each emission then calls renderState.
        renderScreen()
        observeState()
    }

    override fun onStart() {
        super.onStart()
        // With ADJUST_NOTHING the keyboard neither resizes nor pans the sheet window, so the fixed
        // sheet height set in setupBottomSheet stays as it is.
        @Suppress("DEPRECATION")
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        setupBottomSheet()
    }

    private fun setupInteractions() {
        with(binding.loginContainer) {
            // On the WeChat screen, closing counts as skipping the phone binding and finishes the
            // login instead of just dismissing.
            imageClose.setOnClickListener {
                when (screen) {
                    LoginSheetScreen.WECHAT -> viewModel.completeWechatLogin()
                    else -> dismiss()
                }
            }
            // The back icon is visible only on FORGOT_PASSWORD (see renderScreen), and it always
            // returns to PASSWORD.
            imageBack.setOnClickListener { showScreen(LoginSheetScreen.PASSWORD) }

            // Keep only digits, capped at the phone number length
            editPhone.doAfterTextChanged { editable ->
                val digits = editable
                    ?.toString()
                    .orEmpty()
                    .filter { it.isDigit() }
                    .take(PHONE_LENGTH)
                // When filtering changed the text, setText fires this listener again with the
                // clean digits, which then match and reach the else branch, so the view model only
                // sees filtered values. Example: pasting "138-0013-8000x" sets "13800138000", and
                // the second callback reports it. Text written back by renderState also passes
                // through here.
                if (editable?.toString().orEmpty() != digits) {
                    editPhone.setText(digits)
                    editPhone.setSelection(digits.length)
                } else {
                    viewModel.onPhoneChange(digits)
                }
            }

            // The code is sent unfiltered on every edit; renderState writes it back only when it
            // differs, which stops an endless update loop.
            val codeWatcher = object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) = Unit

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) = Unit

                override fun afterTextChanged(s: Editable?) {
                    viewModel.onVerificationCodeChange(s?.toString().orEmpty())
                }
            }
            editCode.addTextChangedListener(codeWatcher)

            // One button serves three flows; the screen picks the matching send call, and PHONE
            // and PASSWORD both use the plain sendCode.
            buttonGetCode.setOnClickListener {
                when (screen) {
                    LoginSheetScreen.FORGOT_PASSWORD -> viewModel.sendForgotPasswordCode()
                    LoginSheetScreen.WECHAT -> viewModel.sendWechatBindPhoneCode()
                    else -> viewModel.sendCode()
                }
            }
            buttonTogglePassword.setOnClickListener {
                passwordVisible = !passwordVisible
                updatePasswordVisibility(editPassword, buttonTogglePassword, passwordVisible)
            }
            buttonToggleConfirmPassword.setOnClickListener {
                confirmPasswordVisible = !confirmPasswordVisible
                updatePasswordVisibility(
                    editConfirmPassword,
                    buttonToggleConfirmPassword,
                    confirmPasswordVisible,
                )
            }

            // Password text is not held in uiState, so each edit re-checks the primary button
            // against the latest state value; one watcher serves both fields because SET_PASSWORD
            // compares them.
            val passwordWatcher = object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) = Unit

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) = Unit

                override fun afterTextChanged(s: Editable?) {
                    renderPrimaryEnabled(viewModel.uiState.value)
                }
            }
            editPassword.addTextChangedListener(passwordWatcher)
            editConfirmPassword.addTextChangedListener(passwordWatcher)

            buttonPrimary.setOnClickListener { onPrimaryClick() }
            // These two links sit in actionRow, which is visible only on PASSWORD.
            textCodeLogin.setOnClickListener { showScreen(LoginSheetScreen.PHONE) }
            textForgotPassword.setOnClickListener { showScreen(LoginSheetScreen.FORGOT_PASSWORD) }

            // textSecondary is visible only on PHONE and WECHAT, so the other screens fall through
            // to nothing.
            textSecondary.setOnClickListener {
                when (screen) {
                    LoginSheetScreen.PHONE -> showScreen(LoginSheetScreen.PASSWORD)
                    LoginSheetScreen.WECHAT -> viewModel.completeWechatLogin()
                    else -> Unit
                }
            }
        }
    }

    /**
     * Passwords are read from the fields at click time because they are not part of uiState; the
     * other flows use values the view model already holds.
     */
    private fun onPrimaryClick() {
        with(binding.loginContainer) {
            when (screen) {
                LoginSheetScreen.PHONE -> viewModel.loginByCode()
                LoginSheetScreen.PASSWORD -> viewModel.loginByPassword(editPassword.text?.toString().orEmpty())
                LoginSheetScreen.FORGOT_PASSWORD -> viewModel.requestPasswordResetToken()
                LoginSheetScreen.SET_PASSWORD -> viewModel.changePassword(editPassword.text?.toString().orEmpty())
                LoginSheetScreen.WECHAT -> viewModel.bindWechatPhone()
            }
            // Removes focus from the phone field after each primary action.
            editPhone.clearFocus()
        }
    }

    /**
     * Does nothing if the target is already shown. The snapshot is taken before renderScreen so it
     * still shows the old content. The live root is then moved a full width away and slid back to
     * 0, while the snapshot slides the other way and fades out. Direction follows enum order, so
     * moving to a later constant (for example PHONE to PASSWORD) brings the new screen in from the
     * right. If the root has no width yet, the display width is used and there is no snapshot, so
     * only the incoming slide plays.
     */
    private fun showScreen(target: LoginSheetScreen) {
        if (screen == target) return
        val previous = screen
        val currentRoot = binding.loginContainer.root
        clearScreenTransition(currentRoot)
        val direction = if (target.ordinal > previous.ordinal) 1f else -1f
        val containerWidth = currentRoot.width
            .takeIf { it > 0 }
            ?.toFloat()
            ?: resources.displayMetrics.widthPixels.toFloat()
        val transitionView = createTransitionView(currentRoot)

        currentRoot.translationX = direction * containerWidth
        screen = target
        renderScreen()
        // After a finished reset the user lands on PASSWORD, so the new password typed on
        // SET_PASSWORD is cleared instead of being left in the login field; clearing also fires
        // the password watcher.
        if (target == LoginSheetScreen.PASSWORD && previous == LoginSheetScreen.SET_PASSWORD) {
            binding.loginContainer.editPassword.text?.clear()
            binding.loginContainer.editConfirmPassword.text?.clear()
        }
        currentRoot.animate()
            .translationX(0f)
            .setInterpolator(FastOutSlowInInterpolator())
            .setDuration(SCREEN_ANIMATION_DURATION)
            .withEndAction {
                // Removes only the snapshot made by this call, and clears the field only if it
                // still points at that same view, so a newer transition's overlay is not
                // forgotten.
                transitionView?.let(binding.root::removeView)
                if (this.transitionView === transitionView) {
                    this.transitionView = null
                }
            }
            .start()
        transitionView?.animate()
            ?.translationX(-direction * containerWidth)
            ?.alpha(0f)
            ?.setInterpolator(FastOutSlowInInterpolator())
            ?.setDuration(SCREEN_ANIMATION_DURATION)
            ?.start()
    }

    /**
     * Returns null until the root has been laid out with a non-zero size. Otherwise it draws the
     * current root into an ARGB_8888 bitmap (about 4 bytes per pixel, so 1080×1200 takes about 5.2
     * MB), adds it over binding.root at the top-start corner with the same size, and stores it in
     * transitionView.
     */
    private fun createTransitionView(root: View): ImageView? {
        val width = root.width.takeIf { it > 0 } ?: return null
        val height = root.height.takeIf { it > 0 } ?: return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        return ImageView(requireContext()).apply {
            setImageBitmap(bitmap)
            scaleType = ImageView.ScaleType.FIT_XY
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            val params = ConstraintLayout.LayoutParams(root.width, root.height).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
            binding.root.addView(this, params)
            transitionView = this
        }
    }

    /**
     * Brings everything back to rest so a new transition never starts from a half-animated
     * position: stops both animations, drops any overlay, and resets the root's offset and
     * opacity.
     */
    private fun clearScreenTransition(root: View) {
        root.animate().cancel()
        transitionView?.let { view ->
            view.animate().cancel()
            binding.root.removeView(view)
        }
        transitionView = null
        root.translationX = 0f
        root.alpha = 1f
    }

    /**
     * Sets visibility, texts and icons from `screen` alone; the button enabled state comes from
     * renderPrimaryEnabled at the end.
     */
    private fun renderScreen() {
        // These three screens use phone and SMS code; the phone field is hidden only on
        // SET_PASSWORD.
        val isPhoneMode = screen == LoginSheetScreen.PHONE ||
                screen == LoginSheetScreen.FORGOT_PASSWORD ||
                screen == LoginSheetScreen.WECHAT
        val isPasswordScreen = screen == LoginSheetScreen.PASSWORD
        val isSetPasswordScreen = screen == LoginSheetScreen.SET_PASSWORD

        with(binding.loginContainer) {
            imageTitleIcon.isVisible =
                screen == LoginSheetScreen.PHONE || screen == LoginSheetScreen.WECHAT
            imageBack.isVisible = screen == LoginSheetScreen.FORGOT_PASSWORD
            // Only PHONE and WECHAT show the title icon, so the other screens leave it unchanged.
            if (screen == LoginSheetScreen.WECHAT) {
                imageTitleIcon.setImageResource(R.drawable.ic_login_wechat)
            } else if (screen == LoginSheetScreen.PHONE) {
                imageTitleIcon.setImageResource(R.drawable.ic_login_phone)
            }

            textTitle.setText(
                when (screen) {
                    LoginSheetScreen.PHONE -> R.string.login_phone
                    LoginSheetScreen.PASSWORD -> R.string.login_password_title
                    LoginSheetScreen.FORGOT_PASSWORD -> R.string.login_forgot_password_title
                    LoginSheetScreen.SET_PASSWORD -> R.string.login_set_password_title
                    LoginSheetScreen.WECHAT -> R.string.login_wechat_title
                },
            )
            textDescription.setText(
                when (screen) {
                    LoginSheetScreen.PHONE -> R.string.login_register_description
                    LoginSheetScreen.PASSWORD -> R.string.login_password_description
                    LoginSheetScreen.FORGOT_PASSWORD -> R.string.login_forgot_password_description
                    LoginSheetScreen.SET_PASSWORD -> R.string.login_set_password_description
                    LoginSheetScreen.WECHAT -> R.string.login_wechat_description
                },
            )
            phoneField.isVisible = !isSetPasswordScreen
            codeField.isVisible = isPhoneMode
            passwordField.isVisible = isPasswordScreen || isSetPasswordScreen
            confirmPasswordField.isVisible = isSetPasswordScreen
            actionRow.isVisible = isPasswordScreen
            textTip.isVisible = screen == LoginSheetScreen.PHONE || screen == LoginSheetScreen.WECHAT
            textSecondary.isVisible = screen == LoginSheetScreen.PHONE || screen == LoginSheetScreen.WECHAT

            // Tip and secondary texts are set only on the two screens where they are visible.
            when (screen) {
                LoginSheetScreen.PHONE -> {
                    buttonPrimary.setText(R.string.login_login)
                    textTip.setText(R.string.login_register_tip)
                    textSecondary.setText(R.string.login_password_login)
                }

                LoginSheetScreen.PASSWORD -> {
                    buttonPrimary.setText(R.string.login_login)
                }

                LoginSheetScreen.FORGOT_PASSWORD -> {
                    buttonPrimary.setText(R.string.login_next_step)
                }

                LoginSheetScreen.SET_PASSWORD -> {
                    buttonPrimary.setText(R.string.login_set_password)
                }

                LoginSheetScreen.WECHAT -> {
                    buttonPrimary.setText(R.string.login_login)
                    textTip.setText(R.string.login_register_tip)
                    textSecondary.setText(R.string.login_skip)
                }
            }
        }
        // A new screen changes the rules for the primary button, so they are checked again at once
        // instead of waiting for the next emission.
        renderPrimaryEnabled(viewModel.uiState.value)
    }

    private fun observeState() {
        viewModel.uiState.collectOnStarted(viewLifecycleOwner, ::renderState)
    }

    /**
     * Runs on every uiState emission while the view lifecycle is at least started.
     */
    private fun renderState(state: LoginUiState) {
        with(binding.loginContainer) {
            // Writes to the fields only when they differ, which keeps the cursor in place and
            // breaks the loop with the text listeners that report back to the view model.
            if (editPhone.text.toString() != state.phone) {
                editPhone.setText(state.phone)
                editPhone.setSelection(state.phone.length)
            }
            if (editCode.text.toString() != state.verificationCode) {
                editCode.setText(state.verificationCode)
                editCode.setSelection(state.verificationCode.length)
            }

            // A reset token arriving while on FORGOT_PASSWORD moves the flow on to entering the
            // new password.
            if (screen == LoginSheetScreen.FORGOT_PASSWORD &&
                !state.passwordResetToken.isNullOrBlank()
            ) {
                showScreen(LoginSheetScreen.SET_PASSWORD)
            }
            // The completion flag is cleared after leaving, so a later visit to SET_PASSWORD does
            // not jump straight back to PASSWORD.
            if (screen == LoginSheetScreen.SET_PASSWORD && state.passwordResetCompleted) {
                showScreen(LoginSheetScreen.PASSWORD)
                viewModel.clearPasswordResetCompletion()
            }

            renderLoading(state)
            // A running countdown overrides this: with countdownSeconds = 42 the button shows the
            // countdown text for 42 and stays disabled even when the phone number is valid.
            buttonGetCode.isEnabled = state.isPhoneValid
                    && state.isSendingCode.not()
                    && state.isBindingPhone.not()
            if (state.countdownSeconds > 0) {
                buttonGetCode.text =
                    getString(R.string.login_verify_resend_countdown, state.countdownSeconds)
                buttonGetCode.isEnabled = false
            } else {
                buttonGetCode.setText(R.string.login_get_code)
            }
            renderPrimaryEnabled(state)

            // Each error is shown once and then cleared in the view model, so later emissions do
            // not show the same Snackbar again.
            state.errorMessage?.takeIf { it.isNotBlank() }?.let { message ->
                Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
                viewModel.clearError()
            }
        }
    }

    /**
     * The PHONE, FORGOT_PASSWORD and WECHAT screens need the VERIFY_CODE step and a valid code,
     * and each waits on its own busy flag. PASSWORD needs a valid phone number and a non-blank
     * password. SET_PASSWORD needs a length from 6 to 20 inclusive, matching fields, no save in
     * progress and a reset token; for example "abc12" keeps the button disabled, while "abc123"
     * typed in both fields enables it.
     */
    private fun renderPrimaryEnabled(state: LoginUiState) {
        with(binding.loginContainer) {
            buttonPrimary.isEnabled = when (screen) {
                LoginSheetScreen.PHONE -> state.phoneLoginStep == PhoneLoginStep.VERIFY_CODE &&
                        state.isCodeValid &&
                        state.isRequestingPasswordToken.not()

                LoginSheetScreen.PASSWORD -> state.isPhoneValid &&
                        (editPassword.text?.isNotBlank() == true)

                LoginSheetScreen.FORGOT_PASSWORD -> state.phoneLoginStep == PhoneLoginStep.VERIFY_CODE &&
                        state.isCodeValid &&
                        state.isRequestingPasswordToken.not()

                LoginSheetScreen.SET_PASSWORD -> {
                    val password = editPassword.text?.toString().orEmpty()
                    val confirmPassword = editConfirmPassword.text?.toString().orEmpty()
                    password.length in PASSWORD_MIN_LENGTH..PASSWORD_MAX_LENGTH
                            && password == confirmPassword
                            && !state.isSettingPassword
                            && !state.passwordResetToken.isNullOrBlank()
                }

                LoginSheetScreen.WECHAT ->
                    state.phoneLoginStep == PhoneLoginStep.VERIFY_CODE &&
                            state.isCodeValid &&
                            state.isBindingPhone.not()
            }
            // The visibility toggles are locked while a login request is running.
            buttonTogglePassword.isEnabled = !state.isLoggingIn
            buttonToggleConfirmPassword.isEnabled = !state.isLoggingIn
        }
    }

    /**
     * The loading dialog is hosted by the parent fragment manager; when both flags are set, the
     * set-password message wins.
     */
    private fun renderLoading(state: LoginUiState) {
        val loading = state.isSettingPassword || state.isLoginLoading
        val message = if (state.isSettingPassword) {
            R.string.login_setting_password_loading
        } else {
            R.string.login_logging_in
        }
        if (loading) {
            LoadingDialog.show(parentFragmentManager, message)
        } else {
            LoadingDialog.dismiss(parentFragmentManager)
        }
    }

    /**
     * Sets both the input type and the transformation method so the keyboard variant and the
     * masking change together. The cursor is then moved to the end of the text, and the toggle is
     * drawn fully opaque when the text is shown and at 0.65 when it is hidden.
     */
    private fun updatePasswordVisibility(
        editText: EditText,
        toggleButton: View,
        visible: Boolean,
    ) {
        editText.inputType = InputType.TYPE_CLASS_TEXT or if (visible) {
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        editText.transformationMethod = if (visible) {
            HideReturnsTransformationMethod.getInstance()
        } else {
            PasswordTransformationMethod.getInstance()
        }
        editText.setSelection(editText.length())
        toggleButton.alpha = if (visible) 1.0f else 0.65f
    }

    /**
     * Both link texts are put into one formatted sentence, and each link is then found by
     * searching the full sentence for its text.
     */
    private fun setupAgreementText() {
        val teamServiceText = getString(R.string.login_agreement_service)
        val privacyText = getString(R.string.login_agreement_privacy)
        val fullText = getString(
            R.string.login_dialog_agreement_prefix,
            teamServiceText,
            privacyText,
        )

        val spannableString = SpannableString(fullText).also { spannable ->
            setAgreementClickableSpan(spannable, fullText, teamServiceText) {
                navigateToWebView(
                    title = teamServiceText,
                    url = getString(R.string.url_team_service),
                )
            }
            setAgreementClickableSpan(spannable, fullText, privacyText) {
                navigateToWebView(
                    title = privacyText,
                    url = getString(R.string.url_privacy_policy),
                )
            }
        }

        binding.textAgreement.apply {
            text = spannableString
            movementMethod = LinkMovementMethod.getInstance()
            // 完全移除点击后的背景高亮
            highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * Marks the first occurrence of targetText, from start up to but not including start plus its
     * length; if the text is not found, no link is added. The link keeps the view's own text color
     * and adds only an underline.
     */
    private fun setAgreementClickableSpan(
        spannable: SpannableString,
        fullText: String,
        targetText: String,
        onClick: () -> Unit,
    ) {
        val start = fullText.indexOf(targetText)
        if (start < 0) return
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = true
                    ds.color = binding.textAgreement.currentTextColor
                }
            },
            start,
            start + targetText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }

    /**
     * Returns without changes if the dialog is not a BottomSheetDialog or the Material sheet
     * container is missing. Called on every onStart.
     */
    private fun setupBottomSheet() {
        val bottomSheetDialog = dialog as? BottomSheetDialog ?: return
        val bottomSheet = bottomSheetDialog
            .findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            ?: return
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
        val behavior = BottomSheetBehavior.from(bottomSheet)

        // Posted so the root window insets are available once the sheet is attached. Example: a
        // content height of 600 px and a 48 px navigation bar give a 648 px sheet with 48 px
        // bottom padding.
        bottomSheet.post {
            val bottomInset = ViewCompat.getRootWindowInsets(bottomSheet)
                ?.getInsets(WindowInsetsCompat.Type.navigationBars())
                ?.bottom ?: 0
            val contentHeight = resources.getDimensionPixelSize(R.dimen.phone_login_sheet_content_height)
            val targetHeight = contentHeight + bottomInset
            bottomSheet.layoutParams = bottomSheet.layoutParams.apply { height = targetHeight }
            binding.root.setPadding(
                binding.root.paddingLeft,
                binding.root.paddingTop,
                binding.root.paddingRight,
                bottomInset,
            )
            // The peek height equals the full height and the collapsed state is skipped, so the
            // sheet opens fully expanded and a downward drag hides it directly.
            behavior.apply {
                isFitToContents = true
                skipCollapsed = true
                isHideable = true
                peekHeight = targetHeight
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    private fun navigateToWebView(title: String, url: String) {
        findNavController().navigateToWebView(title, url)
    }

    /**
     * Because the view model outlives this dialog, the phone flow is reset here so the next time
     * it opens it starts clean.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.resetPhoneLoginFlow()
    }

    /**
     * Runs while the binding is still valid: the loading dialog is closed and any overlay removed
     * before the binding is set to null.
     */
    override fun onDestroyView() {
        LoadingDialog.dismiss(parentFragmentManager)
        clearScreenTransition(binding.loginContainer.root)
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val ARG_SCREEN = "screen"
        /**
         * Phone input is capped at 11 digits; passwords must be 6 to 20 characters inclusive; each
         * screen slide lasts 240 ms.
         */
        private const val PHONE_LENGTH = 11
        private const val PASSWORD_MIN_LENGTH = 6
        private const val PASSWORD_MAX_LENGTH = 20
        private const val SCREEN_ANIMATION_DURATION = 240L
        const val TAG = "PhoneLoginBottomSheet"

        /**
         * Stores the enum constant's name, which onCreate turns back into a LoginSheetScreen.
         */
        fun newInstance(screen: LoginSheetScreen): PhoneLoginDialogFragment {
            return PhoneLoginDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_SCREEN, screen.name)
                }
            }
        }
    }
}
