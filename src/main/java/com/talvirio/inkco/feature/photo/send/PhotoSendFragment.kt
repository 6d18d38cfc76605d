/*
 * Runs a photo-send screen. `initView` hands the navigation arguments to `PhotoSendViewModel`, and
 * `observeData` then redraws the device card, preview and send button on every `uiState` emission.
 * `lastPreviewUrl` guards the preview, so a given dithered URL is loaded only once until a
 * preparing state, a load failure or a retry clears it. A device-picker bottom sheet, found by its
 * tag, gets the latest device list on each render and reports picks back to the view model.
 * Sending needs an online matching device and non-blank origin, dithered URL, template and style
 * before navigating to the progress screen.
 */
package com.talvirio.inkco.feature.photo.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.FragmentPhotoSendBinding
import com.talvirio.inkco.feature.photo.dialog.PhotoDeviceSelectDialog
import com.talvirio.inkco.image.loader.loadImage
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PhotoSendFragment : Hilt_PhotoSendFragment<FragmentPhotoSendBinding>() {

    private val viewModel: PhotoSendViewModel by viewModels()
    private val args: PhotoSendFragmentArgs by navArgs()
    /**
     * Holds the URL last passed to `loadImage`. This lets `renderPreview` run on every state
     * emission without reloading the same image.
     */
    private var lastPreviewUrl: String? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPhotoSendBinding {
        return FragmentPhotoSendBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        setupClickListeners()
        initializeData()
    }

    override fun observeData() {
        collectOnStarted(viewModel.uiState) { state ->
            renderState(state)
        }
    }

    private fun setupClickListeners() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding.textRetry.setOnClickListener {
            // 重试时若已有抖动图则直接重新加载预览，否则重新处理
            val originUrl = viewModel.uiState.value.ditheredImageUrl
            if (!originUrl.isNullOrBlank()) {
                lastPreviewUrl = null // 重置防重复盾，允许重新加载
                showDitheredImage(originUrl)
            } else {
                // Without a dithered URL there is nothing to reload, so the view model is asked to
                // run preparation again.
                viewModel.retryPrepare()
            }
        }
        binding.cardBootable.setOnClickListener {
            showPublishDeviceSelector()
        }
        binding.buttonSend.setOnClickListener {
            handleSendClick()
        }
    }

    private fun initializeData() {
        viewModel.initialize(
            deviceId = args.deviceId,
            sn = args.sn,
            deviceName = args.deviceName,
            targetWidth = args.targetWidth,
            targetHeight = args.targetHeight,
            nativeTargetWidth = args.nativeTargetWidth,
            nativeTargetHeight = args.nativeTargetHeight,
            imageFormat = args.imageFormat,
            outputFormat = args.outputFormat,
            protocol = args.protocol,
            processedImagePath = args.processedImagePath,
            photoSource = args.photoSource,
            originUrl = args.originUrl
        )
    }

    /**
     * Size is applied before `renderPreview` may start a load. The dialog lookup uses the same tag
     * that `showPublishDeviceSelector` shows it under, so an open sheet follows device list
     * changes; with no sheet open, nothing happens.
     */
    private fun renderState(state: PhotoSendUiState) {
        renderPreviewSize(state)
        renderDevice(state)
        renderPreview(state)
        renderSendButton(state)
        val dialog = childFragmentManager.findFragmentByTag("PhotoDeviceSelectBottomSheet") as? PhotoDeviceSelectDialog
        dialog?.updateDevices(state.availableDevices)
    }

    private fun renderSendButton(state: PhotoSendUiState) {
        binding.buttonSend.isEnabled = state.canSend
        binding.buttonSend.alpha = if (state.canSend) 1f else DISABLED_ALPHA
    }

    private fun renderPreviewSize(state: PhotoSendUiState) {
        // A zero or negative size leaves the preview's previous model size untouched.
        if (state.targetWidth > 0 && state.targetHeight > 0) {
            binding.imagePreview.setModelSize(state.targetWidth, state.targetHeight)
        }
    }

    private fun renderDevice(state: PhotoSendUiState) {
        // Falls back to the serial number when the name is blank, and hides the resolution row
        // when it has no text.
        binding.textDeviceName.text = state.deviceName.ifBlank { state.sn }
        binding.textResolution.text = state.resolutionText
        binding.textResolution.isVisible = state.resolutionText.isNotBlank()
    }

    private fun showPublishDeviceSelector() {
        val state = viewModel.uiState.value
        val dialogDevices = state.availableDevices
        // Returns without feedback when there is nothing to pick. The tag check keeps a second tap
        // from stacking another sheet.
        if (dialogDevices.isEmpty()) return
        if (childFragmentManager.findFragmentByTag("PhotoDeviceSelectBottomSheet") != null) return
        PhotoDeviceSelectDialog().apply {
            devices = dialogDevices
            selectedDeviceId = state.deviceId
            selectedSn = state.sn
            // The pick only goes to the view model; the sheet and card change when the next state
            // is rendered.
            onDeviceSelected = { device -> viewModel.selectPublishDevice(device) }
        }.show(childFragmentManager, "PhotoDeviceSelectBottomSheet")
    }

    private fun renderPreview(state: PhotoSendUiState) {
        // Branch order sets priority. A state with both `prepareError` and a dithered URL shows
        // the error, and preparing overrides both.
        when {
            state.isPreparing -> {
                lastPreviewUrl = null // 处理中重置防重复盾
                showPreparing(state)
            }
            !state.prepareError.isNullOrBlank() -> showPrepareError()
            state.ditheredImageUrl.isNullOrBlank() -> showEmptyPreview()
            else -> showDitheredImage(state.ditheredImageUrl)
        }
    }

    private fun showPreparing(state: PhotoSendUiState) {
        binding.layoutPrepareError.isGone = true
        binding.layoutPreparing.isVisible = true
        // Any stage other than `UPLOADING` shows the processing text.
        binding.textPreparing.text = when (state.prepareStage) {
            PhotoPrepareStage.UPLOADING -> getString(R.string.photo_send_uploading)
            PhotoPrepareStage.DITHERING -> getString(R.string.photo_send_processing)
            else -> getString(R.string.photo_send_processing)
        }
    }

    private fun showPrepareError() {
        binding.layoutPreparing.isGone = true
        binding.layoutPrepareError.isVisible = true
    }

    private fun showEmptyPreview() {
        binding.layoutPreparing.isGone = true
        binding.layoutPrepareError.isGone = true
    }

    private fun showDitheredImage(imageUrl: String) {
        // Repeated emissions carrying the same URL stop here, so the image is not reloaded on
        // unrelated state changes.
        if (lastPreviewUrl == imageUrl) return
        lastPreviewUrl = imageUrl
        // On failure the guard is cleared so the same URL can be loaded again. The error text
        // falls back to the string resource when the throwable or its message is null or blank.
        binding.imagePreview.loadImage(
            url = imageUrl,
            onSuccess = {
                binding.layoutPreparing.isGone = true
                binding.layoutPrepareError.isGone = true
            },
            onError = { throwable ->
                lastPreviewUrl = null // 加载失败重置防重复盾
                binding.layoutPreparing.isGone = true
                binding.layoutPrepareError.isVisible = true
                binding.textPrepareError.text = throwable?.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.photo_send_load_failed)
            }
        )
    }

    private fun handleSendClick() {
        val state = viewModel.uiState.value
        if (!state.canSend) return

        // 优先按 deviceId 匹配设备，找不到再按 sn 匹配
        val publishDevice = state.availableDevices.firstOrNull {
            // A blank `deviceId` never matches, so devices with an empty `deviceId` are not picked
            // by accident. The serial fallback compares against the device's `id`.
            state.deviceId.isNotBlank() && it.deviceId == state.deviceId
        } ?: state.availableDevices.firstOrNull {
            state.sn.isNotBlank() && it.id == state.sn
        }
        // Only `onlineState` equal to 1 passes. A missing match is reported with the same offline
        // snackbar.
        if (publishDevice == null || publishDevice.onlineState != 1) {
            Snackbar.make(binding.root, R.string.photo_send_device_offline, Snackbar.LENGTH_SHORT).show()
            return
        }

        val originUrl = state.originUrl.trim()
        // `canSend` alone does not guarantee these fields, so a blank origin, dithered URL,
        // template or style ends the click silently.
        if (originUrl.isBlank()) return

        val ditheredUrl = state.ditheredImageUrl?.trim()?.takeIf { it.isNotBlank() } ?: return
        val template = state.template.trim()
        if (template.isBlank()) return
        val templateStyle = state.templateStyle.trim()
        if (templateStyle.isBlank()) return

        // The send size prefers the native size when it is positive. For example, a null or 0
        // native width with a target width of 800 sends 800.
        findNavController().navigate(
            PhotoSendFragmentDirections.actionPhotoSendFragmentToPhotoSendProgressFragment(
                deviceId = state.deviceId,
                sn = state.sn,
                originUrl = originUrl,
                ditheredImageUrl = ditheredUrl,
                template = template,
                templateStyle = templateStyle,
                targetWidth = state.targetWidth,
                targetHeight = state.targetHeight,
                outputFormat = state.outputFormat,
                sendWidth = state.nativeTargetWidth?.takeIf { it > 0 } ?: state.targetWidth,
                sendHeight = state.nativeTargetHeight?.takeIf { it > 0 } ?: state.targetHeight,
                processedImagePath = state.processedImagePath,
                imageFormat = state.imageFormat,
                entrySource = args.entrySource
            )
        )
    }

    companion object {
        const val DISABLED_ALPHA = 0.5f
    }
}
