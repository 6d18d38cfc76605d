/*
 * The screen takes its device and target size from nav args, passes them to the view model in
 * initData, and redraws from each PhotoSelectUiState in renderState. renderState keeps two
 * fragment-local memories: the preview URI already loaded and the error already shown. These stop
 * every emission from reloading the image or repeating the snackbar. Photos chosen from the system
 * picker or the camera both go to onPhotoPicked, which either previews the image directly or adds
 * it to the selected album. The send button navigates only while the state allows it, carrying the
 * processed image and sizes.
 */
package com.talvirio.inkco.feature.photo

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.talvirio.inkco.R
import com.talvirio.inkco.core.util.resolveColor
import com.talvirio.inkco.databinding.FragmentPhotoSelectBinding
import com.talvirio.inkco.feature.album.model.AlbumType
import com.talvirio.inkco.feature.photo.decoration.PhotoSelectedDecoration
import com.talvirio.inkco.feature.photo.model.PhotoAlbumSelectorItem
import com.talvirio.inkco.feature.photo.model.PhotoSelectItem
import com.talvirio.inkco.image.loader.loadImage
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 选择照片并预览适配到相框的效果 */
@AndroidEntryPoint
class PhotoSelectFragment : Hilt_PhotoSelectFragment<FragmentPhotoSelectBinding>() {

    private val args: PhotoSelectFragmentArgs by navArgs()
    /**
     * Created through the Hilt factory that the superclass returns from
     * getDefaultViewModelProviderFactory().
     */
    private val viewModel: PhotoSelectViewModel by viewModels()

    private val photoAdapter = PhotoSelectAdapter(
        onLocalClick = ::pickPhoto,
        onPhotoClick = { photo -> viewModel.onPhotoClick(photo) }
    )
    /**
     * Hides the album popup before switching albums, so the choice closes the popup at once.
     */
    private val albumAdapter = PhotoAlbumSelectorAdapter { album ->
        binding.layoutAlbumPopupLayer.isVisible = false
        viewModel.selectAlbum(album.id)
    }

    /**
     * Registered at construction, as activity-result launchers must be. A null uri means the
     * picker was cancelled and is ignored.
     */
    private val photoPicker = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) onPhotoPicked(uri)
    }

    /**
     * The file handed to the camera, remembered so the result callback knows what to read or
     * delete. It is cleared as soon as a result arrives.
     */
    private var pendingCapture: File? = null
    private val cameraCapture = registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val file = pendingCapture ?: return@registerForActivityResult
        pendingCapture = null
        // A capture counts only if the camera reports success and the file has data. Otherwise the
        // empty file is deleted so the cache folder does not collect blanks.
        if (saved && file.length() > 0L) onPhotoPicked(Uri.fromFile(file)) else file.delete()
    }

    /**
     * URI currently loaded in the preview. It prevents reloading the same image on each state
     * emission and drives the empty-preview placeholder.
     */
    private var displayedPreviewUri: String? = null
    /**
     * The last error shown. Because it is overwritten with every state, including null, the same
     * error can show again after it has cleared once.
     */
    private var shownError: String? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPhotoSelectBinding {
        return FragmentPhotoSelectBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.recyclerPhotos.adapter = photoAdapter
        binding.recyclerPhotos.addItemDecoration(
            PhotoSelectedDecoration(
                photoAdapter::getSelectedPosition,
                resolveColor(R.attr.buttonEnableBackgroundColor, requireContext()),
                resources.displayMetrics.density
            )
        )
        binding.recyclerAlbums.adapter = albumAdapter
        binding.layoutAlbumSelector.setOnClickListener { binding.layoutAlbumPopupLayer.isVisible = true }
        binding.layoutAlbumPopupLayer.setOnClickListener { it.isVisible = false }
        binding.cardDirection.setOnClickListener { viewModel.toggleDirection() }
        binding.buttonEmptyCamera.setOnClickListener { takePhoto() }
        binding.buttonEmptySystemAlbum.setOnClickListener { pickPhoto() }
        binding.buttonSend.setOnClickListener { navigateToSend() }
        // 先显示传入的预览图，处理结果出来后再替换
        args.previewUri.trim().ifBlank { null }?.let { uri ->
            displayedPreviewUri = uri
            binding.imagePreview.loadImage(uri)
        }
    }

    override fun initData() {
        viewModel.initialize(
            deviceId = args.deviceId,
            sn = args.deviceSn,
            deviceName = args.deviceName,
            targetWidth = args.targetWidth,
            targetHeight = args.targetHeight,
            imageFormat = args.imageFormat,
            outputFormat = args.outputFormat,
            protocol = args.protocol,
            photoId = args.photoId
        )
    }

    override fun observeData() {
        collectOnStarted(viewModel.uiState, ::renderState)
    }

    internal fun renderState(state: PhotoSelectUiState) {
        // A size of zero on either side skips setModelSize and leaves the preview's current size.
        if (state.targetWidth > 0 && state.targetHeight > 0) {
            binding.imagePreview.setModelSize(state.targetWidth, state.targetHeight)
        }
        binding.imageDirection.setImageResource(
            if (state.targetWidth > state.targetHeight) R.drawable.ic_device_direction_portrait
            else R.drawable.ic_device_direction_landscape
        )
        val previewUri = state.processedImageUri
        // keepCurrentDrawable keeps the old image visible while the processed one loads, so
        // swapping the seed preview for the result does not flash empty.
        if (!previewUri.isNullOrBlank() && previewUri != displayedPreviewUri) {
            displayedPreviewUri = previewUri
            binding.imagePreview.loadImage(url = previewUri, keepCurrentDrawable = true)
        }
        if (state.isProcessingImage || state.isAddingPhoto) {
            binding.viewPreviewShimmer.showOver(binding.imagePreview)
        } else {
            binding.viewPreviewShimmer.hideShimmer()
        }
        // Example: with no seed URI and no processed URI yet, the placeholder shows while
        // isProcessingImage is false and hides while processing is running.
        binding.layoutEmptyPreview.isVisible = displayedPreviewUri == null && !state.isProcessingImage

        photoAdapter.submitList(state.items)
        // The selection is drawn by PhotoSelectedDecoration through getSelectedPosition, so
        // decorations are redrawn only when setSelectedPhotoId reports a change.
        if (photoAdapter.setSelectedPhotoId(state.selectedPhotoId)) {
            binding.recyclerPhotos.invalidateItemDecorations()
        }
        // Only Photo entries count. A list holding only non-photo entries, once loading ends,
        // shows the empty state and hides the recycler.
        val isEmpty = !state.isLoading && state.items.none { it is PhotoSelectItem.Photo }
        binding.shimmerPhotoSkeleton.isVisible = state.isLoading
        binding.layoutEmptyPhotoState.isVisible = isEmpty
        binding.recyclerPhotos.isVisible = !state.isLoading && !isEmpty

        binding.textAlbumName.text = state.selectedAlbum?.name?.let(::albumDisplayName)
            ?: getString(R.string.photo_my_picks)
        albumAdapter.submitList(
            state.albums.map { PhotoAlbumSelectorItem(it.id, it.name, it.type, it.id == state.selectedAlbumId) }
        )

        binding.buttonSend.isEnabled = state.canContinue
        // A snackbar appears only when the error text differs from the one last rendered.
        if (state.processError != null && state.processError != shownError) {
            Snackbar.make(binding.root, state.processError, Snackbar.LENGTH_SHORT).show()
        }
        shownError = state.processError
    }

    /** 把所选图片复制到缓存目录，失败返回 null。 */
    internal suspend fun copyPhotoToCache(uri: Uri): String? {
        val context = requireContext().applicationContext
        return withContext(Dispatchers.IO) {
            runCatching {
                val resolver = context.contentResolver
                val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri)) ?: "jpg"
                val directory = File(context.cacheDir, "photo/album").apply { mkdirs() }
                val file = File(directory, "album_${System.currentTimeMillis()}.$extension")
                resolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                file.absolutePath.takeIf { file.length() > 0L }
            }.getOrNull()
        }
    }

    private fun pickPhoto() {
        photoPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    // 拍照存入 cache/photo/camera，经 FileProvider 交给相机
    private fun takePhoto() {
        val context = requireContext()
        val file = File(File(context.cacheDir, "photo/camera").apply { mkdirs() }, "camera_${System.currentTimeMillis()}.jpg")
        pendingCapture = file
        // The authority string must match a FileProvider declared in the manifest whose paths
        // cover cache/photo/camera, or getUriForFile throws.
        cameraCapture.launch(FileProvider.getUriForFile(context, "com.quatelio.timepouch.fileprovider", file))
    }

    // 系统推荐相册不能添加照片，只做预览；其它相册先上传并加入相册
    private fun onPhotoPicked(uri: Uri) {
        if (viewModel.uiState.value.selectedAlbum?.type == AlbumType.SYSTEM_RECOMMENDATION) {
            viewModel.onLocalImageSelected(uri.toString())
            return
        }
        // Launched in the view's lifecycle scope, so the work is cancelled when the view is
        // destroyed. A null path adds nothing.
        viewLifecycleOwner.lifecycleScope.launch {
            resolveAlbumFilePath(uri)?.let(viewModel::addPhotoToAlbum)
        }
    }

    /**
     * Two stored keys map to localized names, and any other album name is shown unchanged.
     */
    private fun albumDisplayName(name: String): String = when (name) {
        "default_album_name" -> getString(R.string.photo_default_album_name)
        "system_album_name" -> getString(R.string.photo_system_album_name)
        else -> name
    }

    private fun navigateToSend() {
        val state = viewModel.uiState.value
        // Checks canContinue again at click time against the latest state, not only through the
        // button's enabled flag.
        if (!state.canContinue) return
        findNavController().navigate(
            PhotoSelectFragmentDirections.actionPhotoSelectFragmentToPhotoSendFragment(
                deviceId = state.deviceId,
                sn = state.sn,
                targetWidth = state.targetWidth,
                targetHeight = state.targetHeight,
                processedImagePath = state.processedImagePath.orEmpty(),
                photoSource = state.selectedSource?.name.orEmpty(),
                deviceName = state.deviceName,
                nativeTargetWidth = args.targetWidth,
                nativeTargetHeight = args.targetHeight,
                imageFormat = state.imageFormat,
                outputFormat = state.outputFormat,
                protocol = state.protocol,
                originUrl = state.selectedOriginUrl
            )
        )
    }

    override fun onDestroyView() {
        // Cleared so a recreated view reloads the preview and can show the current error again.
        displayedPreviewUri = null
        shownError = null
        // The adapters are fragment fields that outlive the view, so they are detached here to let
        // the old RecyclerViews be released.
        binding.recyclerPhotos.adapter = null
        binding.recyclerAlbums.adapter = null
        super.onDestroyView()
    }
}
