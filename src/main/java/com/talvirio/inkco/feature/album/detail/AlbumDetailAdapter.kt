/*
 * Feeds a RecyclerView with one add tile and photo tiles, diffed by AlbumDetailDiffCallback. The
 * adapter owns the multi-select state. setSelectionState updates it and notifies only the affected
 * photo rows with a selection payload, so those rows repaint their checkmark without reloading the
 * image. Both holders are inner classes that read isSelectionMode and selectedPhotoIds at click
 * and bind time, which is how a tap chooses between opening, selecting or adding.
 */
package com.talvirio.inkco.feature.album.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.ItemAlbumDetailAddBinding
import com.talvirio.inkco.databinding.ItemAlbumDetailPhotoBinding
import com.talvirio.inkco.feature.album.model.AlbumDetailItem
import com.talvirio.inkco.image.loader.loadImage

/**
 * 相册详情适配器，负责添加入口和图片列表展示。
 */
class AlbumDetailAdapter(
    private val onAddClick: () -> Unit,
    private val onPhotoClick: (AlbumDetailItem.Photo) -> Unit,
    private val onPhotoLongClick: (ItemAlbumDetailPhotoBinding, AlbumDetailItem.Photo) -> Unit,
    private val onPhotoSelectionClick: (AlbumDetailItem.Photo) -> Unit
) : ListAdapter<AlbumDetailItem, RecyclerView.ViewHolder>(AlbumDetailDiffCallback) {

    private companion object {
        const val VIEW_TYPE_ADD = 0
        const val VIEW_TYPE_PHOTO = 1
        /**
         * Payload tag sent by setSelectionState and matched in the three-argument
         * onBindViewHolder.
         */
        const val PAYLOAD_SELECTION = "payload_selection"
    }

    /**
     * Changed only through setSelectionState, so each change is followed by the matching item
     * notifications.
     */
    var isSelectionMode = false
        private set
    var selectedPhotoIds: Set<String> = emptySet()
        private set

    /**
     * The when has no else branch, so a new AlbumDetailItem subtype will not compile here until it
     * gets a view type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            AlbumDetailItem.Add -> VIEW_TYPE_ADD
            is AlbumDetailItem.Photo -> VIEW_TYPE_PHOTO
        }
    }

    /**
     * Any view type other than VIEW_TYPE_ADD becomes a photo holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_ADD -> {
                val binding = ItemAlbumDetailAddBinding.inflate(inflater, parent, false)
                AddViewHolder(binding, onAddClick)
            }

            else -> {
                val binding = ItemAlbumDetailPhotoBinding.inflate(inflater, parent, false)
                PhotoViewHolder(binding, onPhotoClick, onPhotoLongClick)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            // The add tile has no per-item data; its click listener is set once in AddViewHolder's
            // init.
            AlbumDetailItem.Add -> Unit
            is AlbumDetailItem.Photo -> (holder as PhotoViewHolder).bind(item)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A selection payload repaints only the selection state and skips loadImage. Any other
        // payload list, including an empty one, falls through to super, which runs the full
        // two-argument bind.
        if (payloads.contains(PAYLOAD_SELECTION) && holder is PhotoViewHolder) {
            val item = getItem(position)
            if (item is AlbumDetailItem.Photo) {
                holder.bindSelection(item)
            }
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * 应用多选状态，仅刷新新旧选中集合中的图片。
     */
    fun setSelectionState(
        selectionMode: Boolean,
        selectedPhotoIds: Set<String>
    ) {
        // Unchanged mode and identical ids return without notifying anything.
        if (isSelectionMode == selectionMode && this.selectedPhotoIds == selectedPhotoIds) {
            return
        }
        // Union of the old and new ids. With old {a,b} and new {b,c}, rows a, b and c are
        // notified, even though b did not change. Photos outside both sets render unselected in
        // either mode, so they need no refresh.
        val changedIds = this.selectedPhotoIds + selectedPhotoIds
        isSelectionMode = selectionMode
        this.selectedPhotoIds = selectedPhotoIds.toSet()
        currentList.forEachIndexed { index, item ->
            if (item is AlbumDetailItem.Photo && item.photo.id in changedIds) {
                notifyItemChanged(index, PAYLOAD_SELECTION)
            }
        }
    }

    inner class AddViewHolder(
        binding: ItemAlbumDetailAddBinding,
        onAddClick: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // Add taps are ignored while selecting.
                if (!isSelectionMode) {
                    onAddClick()
                }
            }
        }
    }

    inner class PhotoViewHolder(
        val binding: ItemAlbumDetailPhotoBinding,
        private val onPhotoClick: (AlbumDetailItem.Photo) -> Unit,
        private val onPhotoLongClick: (ItemAlbumDetailPhotoBinding, AlbumDetailItem.Photo) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Null until the first bind, so clicks that arrive before then are dropped.
         */
        private var currentItem: AlbumDetailItem.Photo? = null

        init {
            binding.root.setOnClickListener {
                val item = currentItem ?: return@setOnClickListener
                // The same tap toggles selection in selection mode and opens the photo otherwise.
                if (isSelectionMode) {
                    onPhotoSelectionClick(item)
                } else {
                    onPhotoClick(item)
                }
            }
            binding.root.setOnLongClickListener {
                // Returning false leaves long presses unconsumed during selection mode.
                if (isSelectionMode) return@setOnLongClickListener false
                val item = currentItem ?: return@setOnLongClickListener false
                onPhotoLongClick(binding, item)
                true
            }
        }

        /**
         * Loads the image with img_default as both placeholder and error drawable, then applies
         * the selection state.
         */
        fun bind(item: AlbumDetailItem.Photo) {
            currentItem = item
            binding.imagePhoto.loadImage(
                item.photo.imageUrl,
                R.drawable.img_default,
                R.drawable.img_default
            )
            bindSelection(item)
        }

        fun bindSelection(item: AlbumDetailItem.Photo) {
            val selected = item.photo.id in selectedPhotoIds
            // Selected ids show only in selection mode, so leaving the mode hides every checkmark
            // that gets repainted.
            binding.imageSelected.visibility = if (isSelectionMode && selected) {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.root.isActivated = isSelectionMode && selected
        }
    }

    /**
     * Add matches only Add, and photos match by id. Contents compare by data equality, so a
     * changed photo with the same id is rebound without a payload and its image reloads.
     */
    private object AlbumDetailDiffCallback : DiffUtil.ItemCallback<AlbumDetailItem>() {
        override fun areItemsTheSame(oldItem: AlbumDetailItem, newItem: AlbumDetailItem): Boolean {
            return when {
                oldItem == AlbumDetailItem.Add && newItem == AlbumDetailItem.Add -> true
                oldItem is AlbumDetailItem.Photo && newItem is AlbumDetailItem.Photo ->
                    oldItem.photo.id == newItem.photo.id

                else -> false
            }
        }

        override fun areContentsTheSame(oldItem: AlbumDetailItem, newItem: AlbumDetailItem): Boolean =
            oldItem == newItem
    }
}
