/*
 * Holds the three required navigation arguments of one destination: an album id string, an array
 * of template id strings and an operation type. It converts them to and from a Bundle and a
 * SavedStateHandle under the same three keys. The to-methods write each field. The matching
 * from-methods read each key back and throw IllegalArgumentException when a key is absent or holds
 * null. The operation type is stored as a Parcelable or a Serializable, depending on which
 * interface its class implements at runtime.
 */
package com.talvirio.inkco.feature.album.destination

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talvirio.inkco.feature.album.model.AlbumOperationType
import java.io.Serializable

/**
 * Because templateIds is an Array, the data class equals and hashCode compare it by reference, so
 * two instances whose template ids are equal but held in different arrays are not equal.
 */
data class AlbumDestinationFragmentArgs(
    val sourceAlbumId: String,
    val templateIds: Array<String>,
    val operationType: AlbumOperationType
) : NavArgs {
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putString("sourceAlbumId", this.sourceAlbumId)
        __result.putStringArray("templateIds", this.templateIds)
        // The storage form is chosen from the class at runtime, and Parcelable is checked first,
        // so a type implementing both is stored as Parcelable. An enum class falls into the
        // Serializable branch, because every Java enum implements Serializable.
        if (Parcelable::class.java.isAssignableFrom(AlbumOperationType::class.java)) {
            __result.putParcelable("operationType", this.operationType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AlbumOperationType::class.java)) {
            __result.putSerializable("operationType", this.operationType as Serializable)
        } else {
            // Reached only when the operation type class implements neither interface; the partly
            // filled bundle is never returned.
            throw UnsupportedOperationException("${AlbumOperationType::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return __result
    }

    /**
     * Uses the same keys and branch order as toBundle, so fromSavedStateHandle reads back exactly
     * what this writes.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        __result["sourceAlbumId"] = this.sourceAlbumId
        __result["templateIds"] = this.templateIds
        if (Parcelable::class.java.isAssignableFrom(AlbumOperationType::class.java)) {
            __result["operationType"] = this.operationType as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(AlbumOperationType::class.java)) {
            __result["operationType"] = this.operationType as Serializable
        } else {
            throw UnsupportedOperationException("${AlbumOperationType::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AlbumDestinationFragmentArgs {
            // Set before any read so that bundle.get can unparcel a Parcelable operation type
            // using the class loader that loaded this class.
            bundle.classLoader = AlbumDestinationFragmentArgs::class.java.classLoader
            val __sourceAlbumId : String?
            if (bundle.containsKey("sourceAlbumId")) {
                __sourceAlbumId = bundle.getString("sourceAlbumId")
                if (__sourceAlbumId == null) {
                    throw IllegalArgumentException("Argument \"sourceAlbumId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sourceAlbumId\" is missing and does not have an android:defaultValue")
            }
            val __templateIds : Array<String>?
            if (bundle.containsKey("templateIds")) {
                __templateIds = bundle.getStringArray("templateIds")
                if (__templateIds == null) {
                    throw IllegalArgumentException("Argument \"templateIds\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"templateIds\" is missing and does not have an android:defaultValue")
            }
            val __operationType : AlbumOperationType?
            if (bundle.containsKey("operationType")) {
                if (Parcelable::class.java.isAssignableFrom(AlbumOperationType::class.java) ||
                        Serializable::class.java.isAssignableFrom(AlbumOperationType::class.java)) {
                    // get returns whatever object is stored under the key, so a value of another
                    // type makes this cast throw ClassCastException rather than
                    // IllegalArgumentException.
                    __operationType = bundle.get("operationType") as AlbumOperationType?
                } else {
                    throw UnsupportedOperationException(AlbumOperationType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__operationType == null) {
                    throw IllegalArgumentException("Argument \"operationType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"operationType\" is missing and does not have an android:defaultValue")
            }
            // Keys are checked in the order sourceAlbumId, templateIds, operationType, so only the
            // first missing or null one is reported. For example, a bundle holding only
            // sourceAlbumId fails with the templateIds message.
            return AlbumDestinationFragmentArgs(__sourceAlbumId, __templateIds, __operationType)
        }

        /**
         * Follows the same checks and order as fromBundle but sets no class loader, and its
         * null-value messages lack the trailing period.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                AlbumDestinationFragmentArgs {
            val __sourceAlbumId : String?
            if (savedStateHandle.contains("sourceAlbumId")) {
                __sourceAlbumId = savedStateHandle["sourceAlbumId"]
                if (__sourceAlbumId == null) {
                    throw IllegalArgumentException("Argument \"sourceAlbumId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sourceAlbumId\" is missing and does not have an android:defaultValue")
            }
            val __templateIds : Array<String>?
            if (savedStateHandle.contains("templateIds")) {
                __templateIds = savedStateHandle["templateIds"]
                if (__templateIds == null) {
                    throw IllegalArgumentException("Argument \"templateIds\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"templateIds\" is missing and does not have an android:defaultValue")
            }
            val __operationType : AlbumOperationType?
            if (savedStateHandle.contains("operationType")) {
                if (Parcelable::class.java.isAssignableFrom(AlbumOperationType::class.java) ||
                        Serializable::class.java.isAssignableFrom(AlbumOperationType::class.java)) {
                    __operationType = savedStateHandle.get<AlbumOperationType?>("operationType")
                } else {
                    throw UnsupportedOperationException(AlbumOperationType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__operationType == null) {
                    throw IllegalArgumentException("Argument \"operationType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"operationType\" is missing and does not have an android:defaultValue")
            }
            return AlbumDestinationFragmentArgs(__sourceAlbumId, __templateIds, __operationType)
        }
    }
}
