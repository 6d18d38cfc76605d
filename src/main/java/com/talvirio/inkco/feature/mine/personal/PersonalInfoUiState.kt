/*
 * Immutable view state for the personal info screen: the user profile, loading flags and one flag
 * per running operation, with derived properties grouping them.
 */
package com.talvirio.inkco.feature.mine.personal

import com.talvirio.inkco.core.datastore.user.UserProfile

data class PersonalInfoUiState(
    val profile: UserProfile = UserProfile(),
    val initialized: Boolean = false,
    val isRefreshing: Boolean = false,
    val isUploadingAvatar: Boolean = false,
    val isUpdatingAvatar: Boolean = false,
    val isUpdatingNickname: Boolean = false,
    val isLoggingOut: Boolean = false
) {
    /**
     * True only for the first load. Once initialized is true, a refresh leaves this false.
     */
    val isInitialLoading: Boolean
        get() = !initialized && isRefreshing

    val isAvatarUpdating: Boolean
        get() = isUploadingAvatar || isUpdatingAvatar

    /**
     * Excludes isRefreshing, so a refresh alone does not count as an operation.
     */
    val isOperating: Boolean
        get() = isAvatarUpdating || isUpdatingNickname || isLoggingOut
}
