/*
 * Shows album entries in a RecyclerView list, each row displaying a name and a selected state and
 * passing taps to the callback given to the constructor. The ListAdapter diffs each submitted list
 * with PhotoAlbumSelectorDiffCallback, so rows are matched by id and rebound only when their
 * content differs. At bind time, two reserved name values are swapped for localized string
 * resources.
 */
package com.talvirio.inkco.feature.photo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.ItemPhotoAlbumSelectorBinding
import com.talvirio.inkco.feature.photo.model.PhotoAlbumSelectorItem

class PhotoAlbumSelectorAdapter(
    private val onItemClick: (PhotoAlbumSelectorItem) -> Unit
) : ListAdapter<PhotoAlbumSelectorItem, PhotoAlbumSelectorAdapter.AlbumViewHolder>(
    PhotoAlbumSelectorDiffCallback
) {

    /**
     * Sentinel values compared against item.name; an album carrying one of them shows a localized
     * label instead of its raw name.
     */
    private companion object {
        const val SYSTEM_ALBUM_NAME = "system_album_name"
        const val DEFAULT_ALBUM_NAME = "default_album_name"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val binding = ItemPhotoAlbumSelectorBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AlbumViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class AlbumViewHolder(
        private val binding: ItemPhotoAlbumSelectorBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PhotoAlbumSelectorItem) {
            // Any name that matches neither sentinel, an empty one included, is shown exactly as
            // stored.
            binding.textAlbumName.text = when (item.name) {
                DEFAULT_ALBUM_NAME -> itemView.context.getString(R.string.photo_default_album_name)
                SYSTEM_ALBUM_NAME -> itemView.context.getString(R.string.photo_system_album_name)
                else -> item.name
            }
            // The row's selected state tracks item.selected, so selected-state styling changes
            // whenever the row is rebound.
            binding.layoutRoot.isSelected = item.selected
            // The listener is set again on every bind, so a recycled holder reports the item it
            // now shows, not an earlier one.
            binding.root.setOnClickListener { onItemClick(item) }
        }
    }

    object PhotoAlbumSelectorDiffCallback : DiffUtil.ItemCallback<PhotoAlbumSelectorItem>() {
        override fun areItemsTheSame(
            oldItem: PhotoAlbumSelectorItem,
            newItem: PhotoAlbumSelectorItem
        ): Boolean {
            // Matching by id alone keeps a renamed or reselected album as the same row, so it
            // updates in place instead of being removed and reinserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: PhotoAlbumSelectorItem,
            newItem: PhotoAlbumSelectorItem
        ): Boolean {
            // Relies on the item's equals; any difference, such as selected flipping, makes
            // DiffUtil rebind that row.
            return oldItem == newItem
        }
    }
}
