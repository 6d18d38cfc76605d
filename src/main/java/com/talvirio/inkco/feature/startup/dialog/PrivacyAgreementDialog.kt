/*
 * Shows a dialog that cannot be cancelled, with agreement text and agree and disagree buttons. The
 * terms and privacy labels inside the text are tappable links. Each of the four choices goes
 * through sendResult, which acts only on the first choice. It closes the dialog and hands the
 * chosen action string to the parent fragment manager as a fragment result under REQUEST_KEY.
 * show() opens no dialog once state is saved or while one with TAG exists.
 */
package com.talvirio.inkco.feature.startup.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.material.color.MaterialColors
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.DialogPrivacyAgreementBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PrivacyAgreementDialog : Hilt_PrivacyAgreementDialog() {

    private var _binding: DialogPrivacyAgreementBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    /**
     * Set by the first sendResult, so a double tap or a second link tap cannot deliver two
     * results.
     */
    private var resultSent = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DialogPrivacyAgreementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches do not close the dialog, so closing it goes through the
        // buttons or links.
        isCancelable = false
        setupContent()
        binding.buttonAgree.setOnClickListener { sendResult(ACTION_AGREE) }
        binding.buttonDisagree.setOnClickListener { sendResult(ACTION_DISAGREE) }
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart, once the dialog window exists: the default window background is
        // removed, and the width fills the screen while the height wraps the content.
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun setupContent() {
        val terms = getString(R.string.login_agreement_service)
        val privacy = getString(R.string.login_agreement_privacy)
        // Both labels are formatted into the full text and then found again by text search, so a
        // label missing from the result just stays plain.
        val fullText = getString(R.string.startup_agreement_full, terms, privacy)
        val linkColor = MaterialColors.getColor(binding.root, androidx.appcompat.R.attr.colorPrimary)
        val textView = binding.textContent
        val spannable = SpannableString(fullText)
        spannable.setLink(privacy, linkColor) { sendResult(ACTION_PRIVACY) }
        spannable.setLink(terms, linkColor) { sendResult(ACTION_TERMS) }
        textView.text = spannable
        // LinkMovementMethod makes the ClickableSpans react to taps, and the transparent highlight
        // hides the tint on a pressed link.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
    }

    private fun SpannableString.setLink(target: String, color: Int, onClick: () -> Unit) {
        // Only the first match is linked: a 5-character target found at index 10 covers 10 to 15,
        // and a target that is not found returns with no span.
        val start = toString().indexOf(target).takeIf { it >= 0 } ?: return
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick.invoke()
            override fun updateDrawState(ds: TextPaint) {
                // Uses the given color and turns off the default underline.
                ds.color = color
                ds.isUnderlineText = false
            }
        }, start, start + target.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun sendResult(action: String) {
        if (resultSent) return
        resultSent = true
        // Read before dismissNow, because once the dialog is removed it may no longer be attached
        // and parentFragmentManager would throw.
        val manager = parentFragmentManager
        dismissNow()
        manager.setFragmentResult(REQUEST_KEY, bundleOf(KEY_ACTION to action))
    }

    override fun onDestroyView() {
        // Cleared so the dialog holds no reference to the destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        const val TAG = "PrivacyAgreementDialog"
        const val REQUEST_KEY = "privacy_agreement_result"
        const val KEY_ACTION = "privacy_agreement_action"
        const val ACTION_AGREE = "privacy_agreement_agree"
        const val ACTION_DISAGREE = "privacy_agreement_disagree"
        const val ACTION_PRIVACY = "privacy_agreement_privacy"
        const val ACTION_TERMS = "privacy_agreement_terms"

        fun show(fragmentManager: FragmentManager) {
            // Committing the show after state is saved would throw, and the tag check stops a
            // second copy from opening.
            if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) return
            PrivacyAgreementDialog().show(fragmentManager, TAG)
        }
    }
}
