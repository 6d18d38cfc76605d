/*
 * Startup screen that starts the view model, shows a privacy agreement dialog whenever the UI
 * state asks for it, and moves to the main screen when the view model emits EnterApp. The dialog's
 * answer comes back as a fragment result on the parent fragment manager. Agreeing is passed to the
 * view model, the two links open the web view, and disagreeing finishes the activity. Both showing
 * the dialog and navigating onward happen only while the startup destination is the current one.
 */
package com.talvirio.inkco.feature.startup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.FragmentStartupBinding
import com.talvirio.inkco.feature.startup.dialog.PrivacyAgreementDialog
import com.talvirio.inkco.feature.web.navigateToWebView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class StartupFragment : Hilt_StartupFragment<FragmentStartupBinding>() {

    private val viewModel: StartupViewModel by viewModels()
    private var needPrivacyAgreement = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once in onCreate, with this fragment as lifecycle owner, so dialog results
        // are delivered while the fragment is at least started.
        registerPrivacyAgreementResult()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentStartupBinding {
        return FragmentStartupBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        super.initView()
        viewModel.start()
    }

    override fun observeData() {
        super.observeData()
        collectOnStarted(viewModel.uiState) { state ->
            needPrivacyAgreement = state.needPrivacyAgreement
            // Runs on every emitted state whose flag is true, not only on the first one.
            if (needPrivacyAgreement) {
                showPrivacyAgreement()
            }
        }
        collectOnStarted(viewModel.effect) { effect ->
            when (effect) {
                StartupEffect.EnterApp -> enterApp()
            }
        }
    }

    private fun registerPrivacyAgreementResult() {
        parentFragmentManager.setFragmentResultListener(
            "privacy_agreement_result",
            this
        ) { _, bundle ->
            when (bundle.getString("privacy_agreement_action")) {
                "privacy_agreement_agree" -> viewModel.acceptPrivacyAgreement()
                "privacy_agreement_privacy" -> navigateToPrivacyPolicy()
                "privacy_agreement_terms" -> navigateToTerms()
                "privacy_agreement_disagree" -> requireActivity().finish()
            }
        }
    }

    private fun showPrivacyAgreement() {
        val navController = findNavController()
        // Only act while the startup screen is still the current destination.
        if (navController.currentDestination?.id != R.id.startupFragment) {
            return
        }
        PrivacyAgreementDialog.show(parentFragmentManager)
    }

    private fun navigateToPrivacyPolicy() {
        findNavController().navigateToWebView(
            title = getString(R.string.login_agreement_privacy),
            url = getString(R.string.url_privacy_policy)
        )
    }

    private fun navigateToTerms() {
        findNavController().navigateToWebView(
            title = getString(R.string.login_agreement_service),
            url = getString(R.string.url_team_service)
        )
    }

    private fun enterApp() {
        val navController = findNavController()
        // Keeps the fragment from navigating twice, for example if EnterApp arrives after the main
        // screen has already become current.
        if (navController.currentDestination?.id != R.id.startupFragment) {
            return
        }
        navController.navigate(StartupFragmentDirections.actionStartupFragmentToMainFragment())
    }
}
