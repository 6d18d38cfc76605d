/*
 * Shows one album photo in a preview and lets the user push it to a device. It loads the image URL
 * from the navigation arguments straight away, then renders the view model's state for preview
 * size, a replacement preview image and the push button. A push click goes to the view model,
 * which answers with a navigation effect carrying the send parameters. displayedPreviewUri is the
 * state shared by the initial load, the state rendering and view teardown, and it keeps an image
 * that is already showing from loading again.
 */
package com.talvirio.inkco.feature.album.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.talvirio.inkco.databinding.FragmentAlbumPhotoPreviewBinding
import com.talvirio.inkco.feature.photo.model.PhotoSendEntrySource
import com.talvirio.inkco.image.loader.loadImage
import dagger.hilt.android.AndroidEntryPoint

/** 相册图片预览页 */
@AndroidEntryPoint
class AlbumPhotoPreviewFragment : Hilt_AlbumPhotoPreviewFragment<FragmentAlbumPhotoPreviewBinding>() {
    private val args: AlbumPhotoPreviewFragmentArgs by navArgs()
    private val viewModel: AlbumPhotoPreviewViewModel by viewModels()

    // 记录当前实际显示的图片，避免相同地址重复加载
    private var displayedPreviewUri: String? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAlbumPhotoPreviewBinding {
        return FragmentAlbumPhotoPreviewBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        super.initView()
        setupClickListeners()
        renderInitialPreview()
        // This runs after renderInitialPreview, so the URL from the arguments is already stored in
        // displayedPreviewUri. A state whose previewUri is that same URL is then skipped rather
        // than loaded twice.
        viewModel.initialize(args.photoId, args.imageUrl)
    }

    override fun observeData() {
        collectOnStarted(viewModel.uiState, ::renderState)
        collectOnStarted(viewModel.effect, ::handleEffect)
    }

    private fun setupClickListeners() {
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.buttonPushDevice.setOnClickListener { viewModel.pushToDevice() }
    }

    // 用传入的原图地址先补首屏，之后由 uiState 更新预览
    private fun renderInitialPreview() {
        // A blank or whitespace-only URL leaves the image empty and displayedPreviewUri null, so
        // the first non-blank preview that arrives in the state will load.
        val initialImageUrl = args.imageUrl.trim().ifBlank { null } ?: return
        displayedPreviewUri = initialImageUrl
        binding.imagePreview.loadImage(initialImageUrl)
    }

    // 渲染预览页完整状态，统一处理图片和按钮
    private fun renderState(state: AlbumPhotoPreviewUiState) {
        updatePreviewSize(state)
        renderPreview(state)
        renderPushButton(state)
    }

    private fun updatePreviewSize(state: AlbumPhotoPreviewUiState) {
        // Zero or negative sizes, such as 0x0 before the target is known, are ignored and the
        // earlier model size is kept.
        if (state.targetWidth > 0 && state.targetHeight > 0) {
            binding.imagePreview.setModelSize(state.targetWidth, state.targetHeight)
        }
    }

    private fun renderPreview(state: AlbumPhotoPreviewUiState) {
        val previewUri = state.previewUri.trim().ifBlank { null } ?: return
        // For example, if the initial URL was " a.jpg " and the state brings "a.jpg", both trim to
        // the same value and nothing reloads.
        if (displayedPreviewUri == previewUri) return

        displayedPreviewUri = previewUri
        // The success callback checks the field again when it runs. If a newer URI was set
        // meanwhile, a late success from the older load does not start the alpha animation.
        binding.imagePreview.loadImage(
            url = previewUri,
            onSuccess = {
                if (displayedPreviewUri == previewUri) {
                    binding.imagePreview
                        .animate()
                        .alpha(1f)
                        .setDuration(PREVIEW_FADE_DURATION)
                        .start()
                }
            },
        )
    }

    private fun renderPushButton(state: AlbumPhotoPreviewUiState) {
        binding.buttonPushDevice.isEnabled = state.canPushToDevice
        // A disabled button is drawn at half opacity as well as not responding to clicks.
        binding.buttonPushDevice.alpha = if (state.canPushToDevice) 1f else DISABLED_ALPHA
    }

    // 统一处理导航副作用
    private fun handleEffect(effect: AlbumPhotoPreviewEffect) {
        when (effect) {
            is AlbumPhotoPreviewEffect.NavigatePhotoSend -> navigateToPhotoSend(effect.data)
        }
    }

    // 这里只做参数拼装和路由跳转
    private fun navigateToPhotoSend(data: AlbumPhotoSendData) {
        // The target size is passed both as the native and as the target dimensions. The photo
        // source is fixed to HISTORY and the entry source to ALBUM.
        findNavController().navigate(
            AlbumPhotoPreviewFragmentDirections.actionAlbumPhotoPreviewFragmentToPhotoSendFragment(
                deviceId = data.deviceId,
                sn = data.sn,
                nativeTargetWidth = data.targetWidth,
                nativeTargetHeight = data.targetHeight,
                processedImagePath = data.processedImagePath,
                photoSource = "HISTORY",
                deviceName = data.deviceName,
                targetWidth = data.targetWidth,
                targetHeight = data.targetHeight,
                imageFormat = data.imageFormat,
                outputFormat = data.outputFormat,
                protocol = data.protocol,
                originUrl = data.originUrl,
                entrySource = PhotoSendEntrySource.ALBUM,
            ),
        )
    }

    override fun onDestroyView() {
        // Clearing the field means a recreated view will not treat the old URI as already shown.
        // The new view can then load its image again.
        displayedPreviewUri = null
        super.onDestroyView()
    }

    private companion object {
        const val DISABLED_ALPHA = 0.5f
        const val PREVIEW_FADE_DURATION = 120L
    }
}
