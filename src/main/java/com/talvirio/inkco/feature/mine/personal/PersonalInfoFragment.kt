/*
 * Shows the user's profile screen, sends each tap to PersonalInfoViewModel, and reacts to its
 * uiState and one-shot effects. uiState goes to render, which fills and enables the views. Each
 * effect goes to handleEffect, which opens dialogs, navigates or clears temp files. A new avatar
 * comes from the photo picker or the camera and is first written to a temp file in the cache's
 * avatar folder. Only that file's absolute path is passed to updateAvatar, and the file is kept
 * until an AvatarUpdated effect arrives.
 */
package com.talvirio.inkco.feature.mine.personal

import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.FragmentPersonalInfoBinding
import com.talvirio.inkco.feature.mine.dialog.DeviceRenameDialog
import com.talvirio.inkco.feature.photo.dialog.PhotoSelectDialog
import com.talvirio.inkco.image.loader.loadImage
import com.talvirio.inkco.utils.DialogFactory
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.IOException

@AndroidEntryPoint
class PersonalInfoFragment : Hilt_PersonalInfoFragment<FragmentPersonalInfoBinding>() {

    private val viewModel: PersonalInfoViewModel by viewModels()

    /**
     * The temp file handed to the camera. It is set in openCamera and must last until the camera
     * result arrives, where it is checked and then cleared or promoted.
     */
    private var cameraFile: File? = null
    /**
     * The file whose path was last sent to updateAvatar, from either source. Only
     * clearPendingAvatarFile deletes it, so it stays in the cache until AvatarUpdated arrives.
     */
    private var pendingAvatarFile: File? = null

    /**
     * 相册选择：走系统 PhotoPicker。
     */
    private val photoPickerLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            uri?.let { handleGalleryImage(it) }
        }

    /**
     * 拍照结果：成功且文件有效时更新头像，取消或失败时删除临时文件。
     */
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            val photoFile = cameraFile
            // On cancel or failure the camera's file is deleted and forgotten.
            if (!success) {
                photoFile?.delete()
                cameraFile = null
                return@registerForActivityResult
            }
            // A success flag alone is not enough. A missing or zero-length file ends here, and
            // updateAvatar is not called.
            if (photoFile == null || !photoFile.exists() || photoFile.length() <= 0L) {
                cameraFile = null
                return@registerForActivityResult
            }
            // Kept so the file can be removed after AvatarUpdated. At this point cameraFile still
            // points to the same file.
            pendingAvatarFile = photoFile
            viewModel.updateAvatar(photoFile.absolutePath)
        }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPersonalInfoBinding {
        return FragmentPersonalInfoBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        // The avatar and its edit icon share one handler, as do the nickname text and its icon.
        // Each handler only notifies the view model, which answers through effects.
        binding.apply {
            toolbar.setNavigationOnClickListener {
                viewModel.onBackClick()
            }
            imageAvatar.setOnClickListener {
                viewModel.onAvatarClick()
            }
            imageEditAvatar.setOnClickListener {
                viewModel.onAvatarClick()
            }
            textNickname.setOnClickListener {
                viewModel.onNicknameClick()
            }
            imageEditNickname.setOnClickListener {
                viewModel.onNicknameClick()
            }
            layoutAbout.setOnClickListener {
                viewModel.onAboutClick()
            }
            buttonLogout.setOnClickListener {
                viewModel.onLogoutClick()
            }
            textDeleteAccount.setOnClickListener {
                viewModel.onDeleteAccountClick()
            }
        }
        viewModel.loadData()
    }

    override fun observeData() {
        collectOnStarted(viewModel.uiState) { state ->
            render(state)
        }
        collectOnStarted(viewModel.effect) { effect ->
            handleEffect(effect)
        }
    }

    private fun render(state: PersonalInfoUiState) {
        binding.apply {
            // ifBlank also treats whitespace as blank. For example, nickname "  " with phone "123"
            // shows 123.
            textNickname.text = state.profile.nickname.ifBlank {
                state.profile.phoneNumber
            }
            loadAvatar(state.profile.avatarUrl)
            // Taps are blocked while an update runs. Only imageAvatar is disabled here;
            // imageEditAvatar keeps its listener active.
            imageAvatar.isEnabled = !state.isAvatarUpdating
            textNickname.isEnabled = !state.isUpdatingNickname
            imageEditNickname.isEnabled = !state.isUpdatingNickname
            buttonLogout.isEnabled = !state.isLoggingOut
        }
    }

    private fun loadAvatar(url: String) {
        // A blank url skips the loader and shows the frame drawable directly.
        if (url.isBlank()) {
            binding.imageAvatar.setImageResource(R.drawable.img_home_frame)
            return
        }
        // The same drawable serves as both the placeholder and the error image.
        binding.imageAvatar.loadImage(
            url,
            R.drawable.img_home_frame,
            R.drawable.img_home_frame
        )
    }

    private fun handleEffect(effect: PersonalInfoEffect) {
        when (effect) {
            PersonalInfoEffect.NavigateBack -> findNavController().navigateUp()
            PersonalInfoEffect.ShowAvatarPicker -> showAvatarPicker()
            is PersonalInfoEffect.ShowNicknameEditor -> showNicknameEditor(effect.nickname)
            // This effect and NicknameUpdated are only written to the log; nothing on screen
            // changes.
            PersonalInfoEffect.CloseNicknameEditor -> Log.e("MISS", "close nickname editor")
            PersonalInfoEffect.AvatarUpdated -> clearPendingAvatarFile()
            PersonalInfoEffect.NicknameUpdated -> Log.e("MISS", "nickname updated")
            PersonalInfoEffect.NavigateToAbout -> navigateToAbout()
            PersonalInfoEffect.ShowLogoutConfirm -> showLogoutConfirm()
            PersonalInfoEffect.LogoutSuccess -> handleLogoutSuccess()
            PersonalInfoEffect.NavigateToDeleteAccount -> navigateToDeleteAccount()
            is PersonalInfoEffect.ShowMessage -> showMessage(effect.message)
        }
    }

    private fun showAvatarPicker() {
        val fragmentManager = childFragmentManager
        // The tag check stops a second tap from stacking another sheet while one is already shown.
        if (fragmentManager.findFragmentByTag("PhotoSelectBottomSheet") != null) return
        PhotoSelectDialog().apply {
            onAlbumClick = { openPhotoPicker() }
            onCameraClick = { openCamera() }
            show(fragmentManager, "PhotoSelectBottomSheet")
        }
    }

    private fun openPhotoPicker() {
        photoPickerLauncher.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
    }

    /**
     * 将系统相册返回的内容 Uri 复制到应用缓存目录后再更新头像。
     */
    private fun handleGalleryImage(uri: Uri) {
        // A failed copy returns null and ends here, so pendingAvatarFile keeps its earlier value.
        val targetFile = copyUriToCacheFile(uri) ?: return
        pendingAvatarFile = targetFile
        viewModel.updateAvatar(targetFile.absolutePath)
    }

    /**
     * 通过 FileProvider 把缓存目录中的临时文件交给系统相机写入；失败时提示错误信息。
     */
    private fun openCamera() {
        try {
            // The file exists before the camera opens. createTempFile gives each call a unique
            // name made of the avatar_ prefix, random digits and .jpg.
            val photoFile = createAvatarTempFile(".jpg")
            cameraFile = photoFile
            // FileProvider turns the path into a content Uri that the camera app may write to. An
            // authority or path not declared for the provider makes getUriForFile throw, and the
            // catch below runs.
            val outputUri = FileProvider.getUriForFile(
                requireContext(),
                "com.quatelio.timepouch.fileprovider",
                photoFile
            )
            cameraLauncher.launch(outputUri)
        } catch (throwable: Throwable) {
            // Reset so a later camera result cannot pick up a file from a failed launch.
            cameraFile = null
            // A null or blank message becomes an empty string, and showMessage only logs it.
            showMessage(throwable.message?.takeIf { it.isNotBlank() }.orEmpty())
        }
    }

    /**
     * 复制操作失败时直接返回空。
     */
    private fun copyUriToCacheFile(uri: Uri): File? {
        // Any failure, including a denied or vanished Uri, removes the copy and yields null, and
        // handleGalleryImage then does nothing. A thrown error's message is shown as well.
        var createdFile: File? = null
        return try {
            val suffix = resolveImageSuffix(uri)
            val targetFile = createAvatarTempFile(suffix)
            createdFile = targetFile
            // openInputStream may return null. The elvis branch then deletes the empty file and
            // returns null from the whole function.
            requireContext().contentResolver.openInputStream(uri)?.use { inputStream ->
                targetFile.outputStream().use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            } ?: run {
                targetFile.delete()
                return null
            }
            // A copy of zero bytes also counts as failure.
            if (!targetFile.exists() || targetFile.length() <= 0L) {
                targetFile.delete()
                null
            } else {
                targetFile
            }
        } catch (throwable: Throwable) {
            // createdFile is set right after creation, so a failure during copying removes the
            // partial file. If creation itself threw, it is still null.
            createdFile?.delete()
            showMessage(throwable.message?.takeIf { it.isNotBlank() }.orEmpty())
            null
        }
    }

    /**
     * MIME 推断只用于命名扩展名，未知类型按 .jpg 处理。
     */
    private fun resolveImageSuffix(uri: Uri): String {
        // getType may return null. That case falls to else and gives .jpg, as does any other type,
        // such as image/gif.
        return when (requireContext().contentResolver.getType(uri)) {
            "image/png" -> ".png"
            "image/webp" -> ".webp"
            "image/jpg", "image/jpeg" -> ".jpg"
            else -> ".jpg"
        }
    }

    @Throws(IOException::class)
    private fun createAvatarTempFile(suffix: String): File {
        val cacheDir = File(requireContext().cacheDir, AVATAR_CACHE_DIRECTORY)
        // The mkdirs result is not checked. If the folder is missing, createTempFile throws
        // IOException, and both callers catch it.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return File.createTempFile(AVATAR_FILE_PREFIX, suffix, cacheDir)
    }

    private fun showNicknameEditor(currentNickname: String) {
        // Surrounding spaces are trimmed, so "  Ann " is offered as "Ann".
        val defaultValue = currentNickname.trim().ifBlank { "" }
        // The dialog's first callback argument is ignored, and the entered text goes straight to
        // updateNickname.
        DeviceRenameDialog.show(this, defaultValue) { _, nickname ->
            viewModel.updateNickname(nickname)
        }
    }

    private fun navigateToAbout() {
        findNavController().navigate(
            PersonalInfoFragmentDirections.actionPersonalInfoFragmentToAboutUsFragment()
        )
    }

    private fun showLogoutConfirm() {
        // Only the confirm button calls logout. The view model's LogoutSuccess effect then leads
        // to handleLogoutSuccess.
        DialogFactory.show(
            this,
            getString(R.string.common_prompt),
            getString(R.string.mine_sure_logout),
            getString(R.string.common_cancel),
            getString(R.string.common_confirm),
            { viewModel.logout() }
        )
    }

    private fun handleLogoutSuccess() {
        findNavController().navigate(
            PersonalInfoFragmentDirections.actionPersonalInfoFragmentToLoginFragment()
        )
    }

    private fun navigateToDeleteAccount() {
        findNavController().navigate(
            PersonalInfoFragmentDirections.actionPersonalInfoFragmentToDeleteAccountFragment()
        )
    }

    /**
     * Messages go only to the error log under the tag MISS; nothing is shown to the user.
     */
    private fun showMessage(message: String) {
        Log.e("MISS", "show message: $message")
    }

    private fun clearPendingAvatarFile() {
        // takeIf skips delete when the file is already gone. cameraFile is cleared too, since
        // after a capture it names the same file.
        pendingAvatarFile?.takeIf(File::exists)?.delete()
        pendingAvatarFile = null
        cameraFile = null
    }

    /**
     * The folder under cacheDir and the name prefix used by every avatar temp file.
     */
    private companion object {
        const val AVATAR_CACHE_DIRECTORY = "avatar"
        const val AVATAR_FILE_PREFIX = "avatar_"
    }
}
