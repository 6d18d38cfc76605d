/*
 * Shows a photo picker list in which a LocalPicker entry and Photo entries use two separate view
 * types and layouts. Taps go to onLocalClick or onPhotoClick. The highlighted photo is held in the
 * adapter field selectedPhotoId rather than in the list items, so diffing a submitted list never
 * notices a selection change. A caller changes the selection with setSelectedPhotoId, uses its
 * boolean result and getSelectedPosition to find the rows to refresh, and each PhotoViewHolder
 * reads the field again when it is rebound.
 */
package com.talvirio.inkco.feature.photo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.ItemPhotoSelectBinding
import com.talvirio.inkco.databinding.ItemPhotoSelectLocalBinding
import com.talvirio.inkco.feature.photo.model.PhotoSelectItem
import com.talvirio.inkco.image.loader.loadThumbnail

class PhotoSelectAdapter(
    private val onLocalClick: () -> Unit,
    private val onPhotoClick: (PhotoSelectItem.Photo) -> Unit
) : ListAdapter<PhotoSelectItem, RecyclerView.ViewHolder>(DiffCallback) {

    private companion object {
        const val TYPE_LOCAL = 1
        const val TYPE_PHOTO = 2
    }

    /**
     * Id of the highlighted photo; null means no photo is highlighted.
     */
    private var selectedPhotoId: String? = null

    /**
     * Every item is mapped to one of exactly two view types, which onCreateViewHolder turns back
     * into the matching holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            PhotoSelectItem.LocalPicker -> TYPE_LOCAL
            is PhotoSelectItem.Photo -> TYPE_PHOTO
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_LOCAL -> {
                val b = ItemPhotoSelectLocalBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                LocalViewHolder(b)
            }

            TYPE_PHOTO -> {
                val b = ItemPhotoSelectBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                PhotoViewHolder(b)
            }

            else -> error("Unknown viewType: $viewType")
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (holder) {
            is LocalViewHolder -> holder.bind()
            is PhotoViewHolder -> {
                // If the item at this position is not a Photo, binding is skipped and the holder
                // keeps whatever it showed before.
                val item = getItem(position) as? PhotoSelectItem.Photo ?: return
                holder.bind(item)
            }
        }

    }

    /**
     * Returns true only when the id actually changes: with "a" selected, passing "a" gives false
     * and passing "b" gives true. The method does not notify the adapter, so visible rows keep
     * their old highlight until they are rebound.
     */
    fun setSelectedPhotoId(photoId: String?): Boolean {
        if (selectedPhotoId == photoId) {
            return false
        }
        selectedPhotoId = photoId
        return true
    }

    /**
     * The index counts the LocalPicker entry too, so for the list [LocalPicker, a, b] with "b"
     * selected, it returns 2. The result is -1, which equals NO_POSITION, when nothing is selected
     * or the id is missing from currentList.
     */
    fun getSelectedPosition(): Int {
        val id = selectedPhotoId ?: return RecyclerView.NO_POSITION
        return currentList.indexOfFirst { it is PhotoSelectItem.Photo && it.id == id }
    }

    inner class LocalViewHolder(
        private val binding: ItemPhotoSelectLocalBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.root.setOnClickListener {
                onLocalClick()
            }
        }
    }

    inner class PhotoViewHolder(
        private val binding: ItemPhotoSelectBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PhotoSelectItem.Photo) {
            binding.imagePhoto.loadThumbnail(
                item.imageUrl,
                R.drawable.img_default,
                R.drawable.img_default,
                0
            )
            // The highlight is decided from selectedPhotoId at bind time, not from the item.
            binding.root.isSelected = item.id == selectedPhotoId
            binding.root.setOnClickListener {
                onPhotoClick(item)
            }
        }
    }

    private object DiffCallback : DiffUtil.ItemCallback<PhotoSelectItem>() {

        override fun areItemsTheSame(
            oldItem: PhotoSelectItem,
            newItem: PhotoSelectItem
        ): Boolean {
            // LocalPicker entries always match one another, Photo entries match by id, and an
            // entry of one kind never matches an entry of the other.
            return when {
                oldItem is PhotoSelectItem.LocalPicker &&
                        newItem is PhotoSelectItem.LocalPicker ->
                    true

                oldItem is PhotoSelectItem.Photo &&
                        newItem is PhotoSelectItem.Photo ->
                    oldItem.id == newItem.id

                else -> false
            }
        }

        override fun areContentsTheSame(
            oldItem: PhotoSelectItem,
            newItem: PhotoSelectItem
        ): Boolean {
            // Selection is not part of an item, so changing selectedPhotoId alone never causes a
            // rebind through this check.
            return oldItem == newItem
        }
    }
}
