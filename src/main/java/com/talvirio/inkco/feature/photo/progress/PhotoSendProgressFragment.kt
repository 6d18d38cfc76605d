/*
 * Shows the progress of sending a photo to a device. It passes the navigation arguments to the
 * view model once, renders every emitted UI state into one of three panels (sending, success or
 * failed), and shows a preview of the dithered image. The first time the state becomes SUCCESS, it
 * sets a refresh flag on the main screen's back stack entry. Toolbar navigation and system back
 * both go through handleClose, which ignores them while sending. Back-to-main and retry pop the
 * back stack to a fixed destination, and call navigateUp when that destination is not on the
 * stack.
 */
package com.talvirio.inkco.feature.photo.progress

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.FragmentPhotoSendProgressBinding
import com.talvirio.inkco.feature.photo.model.PhotoSendEntrySource
import com.talvirio.inkco.image.loader.loadImage
import dagger.hilt.android.AndroidEntryPoint

/**
 * 正在发送页
 *
 * 根据发送状态展示：发送中 / 发送成功 / 发送失败。
 *
 * 注意：
 * 发送中禁止返回。
 */
@AndroidEntryPoint
class PhotoSendProgressFragment :
    Hilt_PhotoSendProgressFragment<FragmentPhotoSendProgressBinding>() {

    private val viewModel: PhotoSendProgressViewModel by viewModels()

    private val args: PhotoSendProgressFragmentArgs by navArgs()
    /**
     * Holds the URL of the last preview load that was started, so repeated state emissions with
     * the same URL do not reload the image. It is cleared on load error, so a later emission with
     * the same URL tries again.
     */
    private var lastPreviewUrl: String? = null

    /**
     * 上一次收到的发送状态
     *
     * 用于控制首页刷新通知：
     * 只有第一次进入成功页时才通知首页刷新。
     */
    private var lastSendState: PhotoSendProgressState? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPhotoSendProgressBinding {
        return FragmentPhotoSendProgressBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        setupClickListeners()
        setupBackPressed()
        initializeData()
    }

    /**
     * Every emission reaches renderState, so each render method sets the visibility of all panels
     * and buttons it touches rather than relying on earlier calls.
     */
    override fun observeData() {
        collectOnStarted(viewModel.uiState) { state ->
            renderState(state)
        }
    }

    private fun initializeData() {
        viewModel.initialize(
            deviceId = args.deviceId,
            sn = args.sn,
            originUrl = args.originUrl,
            ditheredImageUrl = args.ditheredImageUrl,
            template = args.template,
            templateStyle = args.templateStyle,
            targetWidth = args.targetWidth,
            targetHeight = args.targetHeight,
            sendWidth = args.sendWidth,
            sendHeight = args.sendHeight,
            processedImagePath = args.processedImagePath,
            outputFormat = args.outputFormat,
            imageFormat = args.imageFormat
        )
    }

    private fun renderState(state: PhotoSendProgressUiState) {
        // The previous value is read before it is overwritten. For the sequence SENDING, SUCCESS,
        // SUCCESS, markHomeNeedRefresh runs once. A first emission that is already SUCCESS
        // (previous null) also triggers it.
        val previousState = lastSendState

        if (
            state.sendState == PhotoSendProgressState.SUCCESS &&
            previousState != PhotoSendProgressState.SUCCESS
        ) {
            markHomeNeedRefresh()
        }

        lastSendState = state.sendState

        // The preview is handled for every state, before the panel for the current state is
        // chosen.
        renderPreview(state)

        when (state.sendState) {
            PhotoSendProgressState.SENDING -> renderSending(state)
            PhotoSendProgressState.SUCCESS -> renderSuccess(state)
            PhotoSendProgressState.FAILED -> renderFailed()
        }
    }

    /**
     * 通知首页需要刷新
     *
     * 首页不在返回栈中时不做处理。
     */
    private fun markHomeNeedRefresh() {
        val navController = findNavController()

        // getBackStackEntry throws when the destination is not on the back stack; runCatching
        // turns that into null, and the method then returns without setting the flag.
        val mainBackStackEntry = runCatching {
            navController.getBackStackEntry(R.id.mainFragment)
        }.getOrNull() ?: return

        // The main screen only sees this if it reads the same key from its own savedStateHandle.
        mainBackStackEntry.savedStateHandle["home_needs_refresh"] = true
    }

    private fun renderPreview(state: PhotoSendProgressUiState) {
        // A width or height of zero or less skips the whole preview, including setModelSize. For
        // example, 0 x 480 renders nothing.
        if (state.targetWidth <= 0 || state.targetHeight <= 0) {
            return
        }

        binding.imagePreview.setModelSize(
            imageWidth = state.targetWidth,
            imageHeight = state.targetHeight
        )

        // The URL is trimmed so that the same address with surrounding spaces counts as unchanged
        // in the comparison below.
        val targetUrl = state.ditheredImageUrl.trim()

        if (targetUrl.isBlank()) {
            return
        }

        if (lastPreviewUrl == targetUrl) {
            return
        }

        lastPreviewUrl = targetUrl

        // INVISIBLE hides the image but keeps its layout space while the loading indicator shows.
        binding.imagePreview.visibility = View.INVISIBLE
        binding.layoutImageLoading.visibility = View.VISIBLE

        // Both callbacks touch binding, so they assume the view still exists when the load
        // finishes.
        binding.imagePreview.loadImage(
            url = targetUrl,
            onSuccess = {
                binding.layoutImageLoading.visibility = View.GONE
                binding.imagePreview.visibility = View.VISIBLE
            },
            onError = {
                lastPreviewUrl = null
                binding.layoutImageLoading.visibility = View.GONE
                binding.imagePreview.visibility = View.INVISIBLE
            }
        )
    }

    private fun renderSending(state: PhotoSendProgressUiState) {
        binding.viewPhotoSending.root.visibility = View.VISIBLE
        binding.viewPhotoSuccess.root.visibility = View.GONE
        binding.viewPhotoFailed.root.visibility = View.GONE

        binding.buttonRetry.visibility = View.GONE
        binding.buttonBackMain.visibility = View.GONE

        // progressText is shown exactly as the view model formatted it.
        binding.viewPhotoSending.textProgress.text = state.progressText
        binding.viewPhotoSending.textStatusDescription.text = getStageText(state.stage)
    }

    private fun renderSuccess(state: PhotoSendProgressUiState) {
        binding.viewPhotoSending.root.visibility = View.GONE
        binding.viewPhotoSuccess.root.visibility = View.VISIBLE
        binding.viewPhotoFailed.root.visibility = View.GONE

        // Retry is offered after a success as well, so the user can go back and send another
        // photo.
        binding.buttonRetry.visibility = View.VISIBLE
        binding.buttonBackMain.visibility = View.VISIBLE

        binding.viewPhotoSuccess.textSendDevice.text =
            getString(R.string.photo_sent_to, state.deviceName)
    }

    private fun renderFailed() {
        binding.viewPhotoSending.root.visibility = View.GONE
        binding.viewPhotoSuccess.root.visibility = View.GONE
        binding.viewPhotoFailed.root.visibility = View.VISIBLE

        binding.buttonRetry.visibility = View.VISIBLE
        binding.buttonBackMain.visibility = View.VISIBLE
    }

    /**
     * This when has no else branch, so adding a PhotoSendStage value requires a new case here and
     * a new string resource.
     */
    private fun getStageText(stage: PhotoSendStage): String {
        return when (stage) {
            PhotoSendStage.CONNECTING_CLOUD -> {
                getString(R.string.photo_send_stage_connecting_cloud)
            }

            PhotoSendStage.PROCESSING_IMAGE -> {
                getString(R.string.photo_send_stage_processing_image)
            }

            PhotoSendStage.UPLOADING_IMAGE -> {
                getString(R.string.photo_send_stage_uploading_image)
            }

            PhotoSendStage.PREPARING_PUSH -> {
                getString(R.string.photo_send_stage_preparing_push)
            }

            PhotoSendStage.PUSHING_TO_DEVICE -> {
                getString(R.string.photo_send_stage_pushing_device)
            }

            PhotoSendStage.REFRESHING_FRAME -> {
                getString(R.string.photo_send_stage_refreshing_frame)
            }
        }
    }

    private fun setupClickListeners() {
        binding.toolbar.setNavigationOnClickListener {
            handleClose()
        }

        binding.buttonRetry.setOnClickListener {
            handleRetry()
        }

        binding.buttonBackMain.setOnClickListener {
            finishSendFlow()
        }
    }

    private fun setupBackPressed() {
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        handleClose()
                    }
                }
            )
    }

    /**
     * 正在发送时不允许返回，其余状态结束发送流程。
     */
    private fun handleClose() {
        // This reads the state flow's current value rather than the last rendered state. The
        // SENDING branch intentionally does nothing.
        when (viewModel.uiState.value.sendState) {
            PhotoSendProgressState.SENDING -> {
                Unit
            }

            PhotoSendProgressState.SUCCESS,
            PhotoSendProgressState.FAILED -> {
                finishSendFlow()
            }
        }
    }

    /**
     * 发送流程结束后返回首页。
     */
    private fun finishSendFlow() {
        // Pops to the main screen but keeps it on the stack. popBackStack returns false when main
        // is not on the stack, and navigateUp is used instead.
        val popped = findNavController().popBackStack(
            destinationId = R.id.mainFragment,
            inclusive = false
        )

        if (!popped) {
            findNavController().navigateUp()
        }
    }

    /**
     * 返回来源页重新选择。
     */
    private fun handleRetry() {
        val navController = findNavController()

        // ALBUM returns to the album detail screen; every other entry source returns to photo
        // selection.
        val destinationId = when (args.entrySource) {
            PhotoSendEntrySource.ALBUM -> R.id.albumDetailFragment
            else -> R.id.photoSelectFragment
        }

        // Passing false keeps the source screen itself, so it becomes the top destination. If it
        // is not on the stack, navigateUp is the fallback.
        val popped = navController.popBackStack(destinationId, false)

        if (!popped) {
            navController.navigateUp()
        }
    }
}
