/*
 * One-shot events for the personal info screen: navigation, the avatar picker, the nickname
 * editor, logout confirmation and messages. Being sealed, a `when` over them can cover every case
 * without an else branch.
 */
package com.talvirio.inkco.feature.mine.personal

sealed interface PersonalInfoEffect {
    data object NavigateBack : PersonalInfoEffect
    data object NavigateToAbout : PersonalInfoEffect
    data object NavigateToDeleteAccount : PersonalInfoEffect
    data object LogoutSuccess : PersonalInfoEffect
    data object ShowAvatarPicker : PersonalInfoEffect
    data object AvatarUpdated : PersonalInfoEffect
    /**
     * Carries a nickname for the editor to show.
     */
    data class ShowNicknameEditor(val nickname: String) : PersonalInfoEffect
    data object NicknameUpdated : PersonalInfoEffect
    data object CloseNicknameEditor : PersonalInfoEffect
    data class ShowMessage(val message: String) : PersonalInfoEffect
    data object ShowLogoutConfirm : PersonalInfoEffect
}
