/*
 * Backs the personal-info screen: it keeps a PersonalInfoUiState that mirrors the stored user plus
 * a set of in-progress flags, and sends one-shot effects for navigation, dialogs and messages. The
 * profile in state comes only from the user flow collected in init. The refresh, avatar, nickname
 * and logout actions call their repository, set their flag around the call and report failures
 * through sendMessage. Each action returns early while its own flag is set, and an avatar change
 * runs in two steps: upload, then profile update.
 */
package com.talvirio.inkco.feature.mine.personal

import com.talvirio.inkco.core.base.BaseViewModel
import com.talvirio.inkco.core.datastore.user.UserProfileStore
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.auth.repository.AuthRepository
import com.talvirio.inkco.data.file.repository.FileStorageRepository
import com.talvirio.inkco.data.user.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

@HiltViewModel
class PersonalInfoViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val authRepository: AuthRepository,
    private val fileStorageRepository: FileStorageRepository,
    private val userProfileStore: UserProfileStore
) : BaseViewModel() {

    private val _uiState = MutableStateFlow(PersonalInfoUiState())
    val uiState: StateFlow<PersonalInfoUiState> = _uiState.asStateFlow()

    /**
     * No replay and one spare buffer slot. Effects sent while nothing collects are lost, and
     * tryEmit drops an effect when the slot is already full, whereas emit in a coroutine waits for
     * room instead.
     */
    private val _effect = MutableSharedFlow<PersonalInfoEffect>(extraBufferCapacity = 1)
    val effect: SharedFlow<PersonalInfoEffect> = _effect.asSharedFlow()

    init {
        observeUser()
    }

    private fun observeUser() {
        launchTask {
            // collectLatest writes every later emission of the stored user into state, so profile
            // changes saved through the repository show up here without calling loadData.
            userRepository.getUser().collectLatest { user ->
                _uiState.update { it.copy(profile = user) }
            }
        }
    }

    fun loadData() {
        if (_uiState.value.isRefreshing) return

        launchTask {
            _uiState.update { it.copy(isRefreshing = true) }
            // first() takes the profile store's current value once per refresh, so the phone
            // number is read at the moment the refresh starts.
            val phone = userProfileStore.profile.first().phoneNumber
            // On success only the flags change; the displayed profile still comes from the getUser
            // collection started in init.
            when (val result = userRepository.getAccount(phone)) {
                is ApiResult.Success -> {
                    // initialized is set on both branches, so the screen leaves its initial
                    // loading state even when the request fails.
                    _uiState.update {
                        it.copy(
                            initialized = true,
                            isRefreshing = false
                        )
                    }
                }
                is ApiResult.Error -> {
                    _uiState.update {
                        it.copy(
                            initialized = true,
                            isRefreshing = false
                        )
                    }
                    sendMessage(result.message)
                }
            }
        }
    }

    fun onBackClick() {
        _effect.tryEmit(PersonalInfoEffect.NavigateBack)
    }

    fun onAvatarClick() {
        if (_uiState.value.isAvatarUpdating) return
        _effect.tryEmit(PersonalInfoEffect.ShowAvatarPicker)
    }

    fun updateAvatar(filePath: String) {
        if (_uiState.value.isAvatarUpdating) return
        if (filePath.isBlank()) {
            sendMessage("图片文件不存在")
            return
        }

        launchTask {
            _uiState.update { it.copy(isUploadingAvatar = true) }
            // Step one uploads the local file; only a non-blank returned URL moves on to step two.
            when (val uploadResult = fileStorageRepository.uploadImage(filePath)) {
                is ApiResult.Success -> {
                    // A null data, a null url or a whitespace-only url all end up as an empty
                    // string here (for example "  " trims to ""), and each of them stops the flow
                    // with a message.
                    val pictureUrl = uploadResult.data?.url?.trim().orEmpty()
                    if (pictureUrl.isBlank()) {
                        _uiState.update { it.copy(isUploadingAvatar = false) }
                        sendMessage("服务器未返回图片地址")
                        return@launchTask
                    }
                    // Both flags change in one update, so the state passes straight from uploading
                    // the file to updating the profile.
                    _uiState.update { it.copy(isUploadingAvatar = false, isUpdatingAvatar = true) }
                    updateAvatarProfile(pictureUrl)
                }
                is ApiResult.Error -> {
                    _uiState.update { it.copy(isUploadingAvatar = false) }
                    sendMessage(uploadResult.message)
                }
            }
        }
    }

    /**
     * Step two saves the uploaded URL to the user's profile. Both branches clear isUpdatingAvatar,
     * so a failure here never leaves the flag set.
     */
    private suspend fun updateAvatarProfile(pictureUrl: String) {
        when (val result = userRepository.updateAvatar(pictureUrl)) {
            is ApiResult.Success -> {
                _uiState.update { it.copy(isUpdatingAvatar = false) }
                _effect.emit(PersonalInfoEffect.AvatarUpdated)
            }
            is ApiResult.Error -> {
                _uiState.update { it.copy(isUpdatingAvatar = false) }
                sendMessage(result.message)
            }
        }
    }

    fun onNicknameClick() {
        if (_uiState.value.isUpdatingNickname) return
        _effect.tryEmit(PersonalInfoEffect.ShowNicknameEditor(_uiState.value.profile.nickname))
    }

    fun updateNickname(nickname: String) {
        if (_uiState.value.isUpdatingNickname) return
        val normalized = nickname.trim()
        if (normalized.isEmpty()) {
            sendMessage("昵称不能为空")
            return
        }
        // Both sides are trimmed, so entering " Ann " when the nickname is "Ann" just closes the
        // editor and sends no request.
        val oldNickname = _uiState.value.profile.nickname.trim()
        if (normalized == oldNickname) {
            _effect.tryEmit(PersonalInfoEffect.CloseNicknameEditor)
            return
        }

        launchTask {
            _uiState.update { it.copy(isUpdatingNickname = true) }
            when (val result = userRepository.updateNickname(normalized)) {
                is ApiResult.Success -> {
                    _uiState.update { it.copy(isUpdatingNickname = false) }
                    // emit suspends until there is buffer space, so the second effect waits rather
                    // than being dropped the way a tryEmit into a full slot could be.
                    _effect.emit(PersonalInfoEffect.CloseNicknameEditor)
                    _effect.emit(PersonalInfoEffect.NicknameUpdated)
                }
                is ApiResult.Error -> {
                    _uiState.update { it.copy(isUpdatingNickname = false) }
                    sendMessage(result.message)
                }
            }
        }
    }

    fun onAboutClick() {
        _effect.tryEmit(PersonalInfoEffect.NavigateToAbout)
    }

    fun onLogoutClick() {
        if (_uiState.value.isLoggingOut) return
        _effect.tryEmit(PersonalInfoEffect.ShowLogoutConfirm)
    }

    fun logout() {
        if (_uiState.value.isLoggingOut) return
        launchTask {
            _uiState.update { it.copy(isLoggingOut = true) }
            when (val result = authRepository.logout()) {
                is ApiResult.Success -> {
                    // Local user data is cleared only after the server logout succeeds; on an
                    // error it is left as is.
                    userRepository.clearUser()
                    _uiState.update { it.copy(isLoggingOut = false) }
                    _effect.emit(PersonalInfoEffect.LogoutSuccess)
                }
                is ApiResult.Error -> {
                    _uiState.update { it.copy(isLoggingOut = false) }
                    sendMessage(result.message)
                }
            }
        }
    }

    fun onDeleteAccountClick() {
        _effect.tryEmit(PersonalInfoEffect.NavigateToDeleteAccount)
    }

    /**
     * Error results whose message is null or blank produce no effect at all, so such failures only
     * reset their flag.
     */
    private fun sendMessage(message: String?) {
        if (message.isNullOrBlank()) return
        _effect.tryEmit(PersonalInfoEffect.ShowMessage(message))
    }
}
