/*
 * Converts the three album navigation arguments between a typed value and either a Bundle or a
 * SavedStateHandle. The writers and readers share the same key strings, so renaming a key means
 * changing it in all four methods. Each reader requires all three keys with non-null values and
 * throws IllegalArgumentException otherwise.
 */
package com.talvirio.inkco.feature.album.detail

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * albumType is kept as a raw string here and is not parsed.
 */
data class AlbumDetailFragmentArgs(
    val albumId: String,
    val albumName: String,
    val albumType: String
) : NavArgs {
    /**
     * Writes each field under its property name, the key that fromBundle reads back.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("albumId", this.albumId)
        result.putString("albumName", this.albumName)
        result.putString("albumType", this.albumType)
        return result
    }

    /**
     * Uses the same keys as toBundle, so fromSavedStateHandle can read the result.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("albumId", this.albumId)
        result.set("albumName", this.albumName)
        result.set("albumType", this.albumType)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AlbumDetailFragmentArgs {
            // Sets the class loader before any read, so the Bundle unparcels with this class's
            // loader.
            bundle.classLoader = AlbumDetailFragmentArgs::class.java.classLoader
            // Each key is checked the same way. A missing key and a key mapped to null both throw,
            // but with different messages, so a null value is reported apart from an absent
            // argument.
            val __albumId : String?
            if (bundle.containsKey("albumId")) {
                __albumId = bundle.getString("albumId")
                if (__albumId == null) {
                    throw IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"albumId\" is missing and does not have an android:defaultValue")
            }
            val __albumName : String?
            if (bundle.containsKey("albumName")) {
                __albumName = bundle.getString("albumName")
                if (__albumName == null) {
                    throw IllegalArgumentException("Argument \"albumName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"albumName\" is missing and does not have an android:defaultValue")
            }
            val __albumType : String?
            if (bundle.containsKey("albumType")) {
                __albumType = bundle.getString("albumType")
                if (__albumType == null) {
                    throw IllegalArgumentException("Argument \"albumType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"albumType\" is missing and does not have an android:defaultValue")
            }
            // Reached only when all three strings were found and non-null.
            return AlbumDetailFragmentArgs(__albumId, __albumName, __albumType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                AlbumDetailFragmentArgs {
            // Follows the same rules as fromBundle, reading through contains and the get operator,
            // with no class loader step.
            val __albumId : String?
            if (savedStateHandle.contains("albumId")) {
                __albumId = savedStateHandle["albumId"]
                if (__albumId == null) {
                    throw IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"albumId\" is missing and does not have an android:defaultValue")
            }
            val __albumName : String?
            if (savedStateHandle.contains("albumName")) {
                __albumName = savedStateHandle["albumName"]
                if (__albumName == null) {
                    throw IllegalArgumentException("Argument \"albumName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"albumName\" is missing and does not have an android:defaultValue")
            }
            val __albumType : String?
            if (savedStateHandle.contains("albumType")) {
                __albumType = savedStateHandle["albumType"]
                if (__albumType == null) {
                    throw IllegalArgumentException("Argument \"albumType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"albumType\" is missing and does not have an android:defaultValue")
            }
            // Values pass in constructor order: albumId, albumName, albumType.
            return AlbumDetailFragmentArgs(__albumId, __albumName, __albumType)
        }
    }
}
