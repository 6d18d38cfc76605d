/*
 * Holds a user's profile fields, each defaulting to an empty string.
 */
package com.talvirio.inkco.core.datastore.user

data class UserProfile(
    val userId: String = "",
    val nickname: String = "",
    val avatarUrl: String = "",
    val phoneNumber: String = "",
)
