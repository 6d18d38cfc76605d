/*
 * Shows the progress of device network provisioning and lets the user cancel, retry or finish it.
 * initView wires the back handling and buttons, then starts provisioning with the four navigation
 * arguments. observeData sends each uiState to renderState and each effect to handleEffect. The
 * screen state chooses which of three content panels is visible. While configuring, each step row
 * is derived from its ordinal relative to the current step. System back and the toolbar arrow both
 * go through handleBackPressed, which decides from the latest state value.
 */
package com.talvirio.inkco.feature.device.provisioning

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.FragmentDeviceProvisioningProgressBinding
import com.talvirio.inkco.utils.DialogFactory
import dagger.hilt.android.AndroidEntryPoint

/**
 * 设备配网进度页。
 */
@AndroidEntryPoint
class DeviceProvisioningProgressFragment :
    Hilt_DeviceProvisioningProgressFragment<FragmentDeviceProvisioningProgressBinding>() {

    private val viewModel: DeviceProvisioningProgressViewModel by viewModels()
    private val args: DeviceProvisioningProgressFragmentArgs by navArgs()
    /**
     * Stops a second cancel dialog from stacking on an open one. It is set in showCancelDialog and
     * cleared only by that dialog's dismiss callback.
     */
    private var cancelDialogShowing = false

    /** 创建配网进度页绑定对象。 */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentDeviceProvisioningProgressBinding {
        return FragmentDeviceProvisioningProgressBinding.inflate(inflater, container, false)
    }

    /** 初始化返回处理和按钮点击，并启动配网。 */
    override fun initView() {
        super.initView()

        // The callback is enabled from the start, so system back never pops this fragment
        // directly. Being tied to viewLifecycleOwner, it is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPressed()
            }
        })

        binding.toolbar.setNavigationOnClickListener {
            handleBackPressed()
        }
        binding.viewProvisioningDone.buttonExploringAlbum.setOnClickListener {
            viewModel.complete()
        }

        binding.viewProvisioningFail.buttonReconnectNetwork.setOnClickListener {
            viewModel.retry()
        }

        // Provisioning starts only after the back callback and the click listeners are in place,
        // so any early state change can already be handled.
        viewModel.start(
            deviceId = args.deviceId,
            deviceAddress = args.deviceAddress,
            deviceName = args.deviceName,
            tenantId = args.tenantId
        )
    }

    /** 观察页面状态和一次性事件。 */
    override fun observeData() {
        super.observeData()

        // The state flow drives all panel and step rendering, while one-time events arrive
        // separately through the effect flow.
        collectOnStarted(viewModel.uiState, ::renderState)
        collectOnStarted(viewModel.effect, ::handleEffect)
    }

    /** 拦截返回：配置中弹出确认框，失败时回到密码页，成功时完成配网。 */
    private fun handleBackPressed() {
        // Reads the flow's current value instead of a cached copy, so the back action always
        // matches the newest state, even if it has not been rendered yet.
        when (viewModel.uiState.value.screenState) {
            ProvisioningScreenState.CONFIGURING -> showCancelDialog()
            ProvisioningScreenState.FAILED -> returnToPasswordPage()
            ProvisioningScreenState.SUCCESS -> viewModel.complete()
        }
    }

    /** 配置中取消时二次确认。 */
    private fun showCancelDialog() {
        // Repeated back presses while the dialog is open return here without showing another one.
        if (cancelDialogShowing) {
            return
        }
        cancelDialogShowing = true
        // Confirming cancels provisioning and leaves the page. The negative button only closes the
        // dialog, and onDismiss then resets the guard flag so a later back press can show it
        // again.
        DialogFactory.show(
            fragment = this,
            title = getString(R.string.common_prompt),
            message = getString(R.string.device_provisioning_cancel_message),
            negativeText = getString(R.string.common_cancel),
            positiveText = getString(R.string.common_confirm),
            onPositive = {
                returnToPasswordPage()
            },
            onDismiss = {
                cancelDialogShowing = false
            }
        )
    }

    /** 回到密码页并停止本次配网。 */
    private fun returnToPasswordPage() {
        // Provisioning is cancelled before navigating up, so the running attempt is stopped while
        // this screen and its view model still exist.
        viewModel.cancelCurrentProvisioning()
        findNavController().navigateUp()
    }

    /** 按当前状态切换页面内容。 */
    private fun renderState(state: DeviceProvisioningProgressUiState) {
        // An exhaustive when over the enum, so adding a screen state forces a rendering branch
        // here.
        when (state.screenState) {
            ProvisioningScreenState.CONFIGURING -> renderConfiguring(state)
            ProvisioningScreenState.FAILED -> renderFailed(state)
            ProvisioningScreenState.SUCCESS -> renderSuccess(state)
        }
    }

    /** 处理一次性事件。 */
    private fun handleEffect(effect: DeviceProvisioningProgressEffect) {
        when (effect) {
            DeviceProvisioningProgressEffect.NavigateMain -> {
                // With inclusive set to false, every destination above mainFragment is removed,
                // including this one, and mainFragment stays on top. If mainFragment is not on the
                // back stack, nothing is popped.
                findNavController().popBackStack(R.id.mainFragment, false)
            }
        }
    }

    /** 渲染配置中页面：设置标题并展示四个步骤。 */
    private fun renderConfiguring(state: DeviceProvisioningProgressUiState) {
        binding.textTitle.text = getString(R.string.device_provisioning_configuring_title)
        showContent(state.screenState)
        // Step rows are refreshed only in this state, so the failure and success panels leave them
        // as they were last drawn.
        renderSteps(state.currentStep)
    }

    /** 渲染四个步骤的未开始、进行中和已完成状态。 */
    private fun renderSteps(currentStep: ProvisioningStep) {
        // Visits steps in enum declaration order, and every row is redrawn on each state.
        ProvisioningStep.entries.forEach { step ->
            val stepState = resolveStepState(step, currentStep)
            renderStep(step, stepState)
        }
    }

    /** 渲染单个步骤。 */
    private fun renderStep(step: ProvisioningStep, state: ProvisioningStepState) {
        val config = getStepRenderConfig(step)
        when (state) {
            ProvisioningStepState.COMPLETED -> {
                config.doneView.isVisible = true
                config.progressView.isVisible = false
                // isInvisible hides the number but keeps its space, so the row does not shift when
                // the step completes. Setting isVisible on the PENDING branch clears this again.
                config.numberView.isInvisible = true
                config.titleView.setText(config.completedTextRes)
            }

            ProvisioningStepState.ACTIVE -> {
                config.doneView.isVisible = false
                config.progressView.isVisible = true
                config.numberView.isInvisible = true
                config.titleView.setText(config.activeTextRes)
            }

            ProvisioningStepState.PENDING -> {
                config.doneView.isVisible = false
                config.progressView.isVisible = false
                config.numberView.isVisible = true
                config.titleView.setText(config.pendingTextRes)
            }
        }
    }

    /** 判断某个步骤应呈现的状态。 */
    private fun resolveStepState(
        step: ProvisioningStep,
        currentStep: ProvisioningStep
    ): ProvisioningStepState {
        return when {
            // Relies on the enum being declared in execution order. For example, with a current
            // step of ordinal 2, ordinals 0 and 1 are COMPLETED, 2 is ACTIVE and 3 is PENDING.
            step.ordinal < currentStep.ordinal -> ProvisioningStepState.COMPLETED
            step == currentStep -> ProvisioningStepState.ACTIVE
            else -> ProvisioningStepState.PENDING
        }
    }

    /** 按步骤取得对应的控件和文字资源。 */
    private fun getStepRenderConfig(step: ProvisioningStep): StepRenderConfig {
        val settingsBinding = binding.viewProvisioningSettings
        // The when is exhaustive, so a new ProvisioningStep fails to compile until it gets its own
        // views and texts here.
        return when (step) {
            // This step uses the same loading text for pending and active, so its title changes
            // only on completion.
            ProvisioningStep.CHECK_PHONE_NETWORK -> StepRenderConfig(
                doneView = settingsBinding.imageStepPhoneDone,
                progressView = settingsBinding.layoutStepPhoneProgress,
                numberView = settingsBinding.textStepPhoneIcon,
                titleView = settingsBinding.textStepPhoneTitle,
                pendingTextRes = R.string.device_configure_order1_loading,
                activeTextRes = R.string.device_configure_order1_loading,
                completedTextRes = R.string.device_configure_order1_success
            )

            // The remaining three steps each use distinct pending, active and completed texts.
            ProvisioningStep.RESET_DEVICE_NETWORK -> StepRenderConfig(
                doneView = settingsBinding.imageStepResetDone,
                progressView = settingsBinding.layoutStepResetProgress,
                numberView = settingsBinding.textStepResetIcon,
                titleView = settingsBinding.textStepResetTitle,
                pendingTextRes = R.string.device_configure_order2,
                activeTextRes = R.string.device_configure_order2_loading,
                completedTextRes = R.string.device_configure_order2_success
            )

            ProvisioningStep.CONNECT_DEVICE_WIFI -> StepRenderConfig(
                doneView = settingsBinding.imageStepWifiDone,
                progressView = settingsBinding.layoutStepWifiProgress,
                numberView = settingsBinding.textStepWifiIcon,
                titleView = settingsBinding.textStepWifiTitle,
                pendingTextRes = R.string.device_configure_order3,
                activeTextRes = R.string.device_configure_order3_loading,
                completedTextRes = R.string.device_configure_order3_success
            )

            ProvisioningStep.CONNECT_CLOUD -> StepRenderConfig(
                doneView = settingsBinding.imageStepCloudDone,
                progressView = settingsBinding.layoutStepCloudProgress,
                numberView = settingsBinding.textStepCloudIcon,
                titleView = settingsBinding.textStepCloudTitle,
                pendingTextRes = R.string.device_configure_order4,
                activeTextRes = R.string.device_configure_order4_loading,
                completedTextRes = R.string.device_configure_order4_success
            )
        }
    }

    /** 渲染失败页面。 */
    private fun renderFailed(state: DeviceProvisioningProgressUiState) {
        // The failure panel holds the reconnect button, which calls retry on the view model.
        binding.textTitle.text = getString(R.string.device_connect_fail)
        showContent(state.screenState)
    }

    /** 渲染成功页面。 */
    private fun renderSuccess(state: DeviceProvisioningProgressUiState) {
        // The success panel holds the button that calls complete, the same action system back
        // takes in this state.
        binding.textTitle.text = getString(R.string.device_network_complete)
        showContent(state.screenState)
    }

    /** 只显示与当前状态对应的内容区域。 */
    private fun showContent(screenState: ProvisioningScreenState) {
        // The three comparisons are mutually exclusive, so exactly one panel is visible for any
        // screen state.
        binding.viewProvisioningSettings.root.isVisible =
            screenState == ProvisioningScreenState.CONFIGURING
        binding.viewProvisioningFail.root.isVisible =
            screenState == ProvisioningScreenState.FAILED
        binding.viewProvisioningDone.root.isVisible =
            screenState == ProvisioningScreenState.SUCCESS
    }

    /** 每个配网步骤在界面上的控件和文字资源。 */
    private data class StepRenderConfig(
        val doneView: View,
        val progressView: View,
        val numberView: View,
        val titleView: TextView,
        val pendingTextRes: Int,
        val activeTextRes: Int,
        val completedTextRes: Int
    )
}
